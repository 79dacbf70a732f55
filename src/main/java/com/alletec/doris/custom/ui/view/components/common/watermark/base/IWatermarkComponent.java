package com.alletec.doris.custom.ui.view.components.common.watermark.base;

/**
 * Defines contract for interaction with any of watermark components
 */
public interface IWatermarkComponent {

    /**
     * Defines events this component can emit.
     */
    interface Output {
    }

    /**
     * Defines APIs component can expose.
     */
    interface Input {
    }
}
