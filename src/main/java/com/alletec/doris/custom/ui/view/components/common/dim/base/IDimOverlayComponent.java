package com.alletec.doris.custom.ui.view.components.common.dim.base;

/**
 * Defines an interface for interactions with the dim overlay component.
 */
public interface IDimOverlayComponent {

    /**
     * Defines interactions which happen from component to the handling view.
     */
    interface Output {
        // empty
    }

    /**
     * Defines a contract to interact with `DimOverlayComponent`.
     */
    interface Input {
        // empty
    }
}
