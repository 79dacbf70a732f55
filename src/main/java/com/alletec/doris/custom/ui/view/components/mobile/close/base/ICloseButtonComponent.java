package com.alletec.doris.custom.ui.view.components.mobile.close.base;

/**
 * Defines contract for interaction with any of close button components
 */
public interface ICloseButtonComponent {

    /**
     * Defines events this component can emit.
     */
    interface Output {
        /**
         * Invoked when close button clicked.
         */
        default void onClose() {
        }
    }

    /**
     * Defines APIs component can expose.
     */
    interface Input {
    }
}
