package com.alletec.doris.custom.ui.view.components.mobile.error.base;

/**
 * Defines contract for interaction with any of error overlay components
 */
@SuppressWarnings("SameParameterValue")
public interface IErrorOverlayComponent {

    /**
     * Defines events this component can emit.
     */
    interface Output {
        /**
         * All events have empty defaults, so listeners override only the ones they need.
         */
        default void onErrorMsgLongClick() {
        }

        /**
         * Invoked when retry button clicked.
         */
        default void onRetry() {
        }
    }

    /**
     * Defines APIs component can expose.
     */
    interface Input {
        /**
         * Show error message(message title and message body).
         */
        default void showError(String title, String message) {
        }
    }
}
