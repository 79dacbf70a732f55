package com.alletec.doris.custom.ui.view.components.mobile.externaloverlay.base;

import com.alletec.doris.custom.ui.view.overlay.base.BaseOverlay;

/**
 * Defines contract for interaction with any of ExternalOverlay components
 */
public interface IExternalOverlayComponent {

    /**
     * Defines events this component can emit.
     */
    interface Output {
        /**
         * byUserAction is true for a click or the overlay's own close, and false for a
         * programmatic hide.
         */
        default void onClose(boolean byUserAction) {
        }
    }

    /**
     * Defines APIs component can expose.
     */
    interface Input {
        /**
         * Set overlay.
         */
        default void setOverlayView(BaseOverlay overlay) {

        }

        /**
         * Hides without animation.
         */
        default void hideImmediately() {

        }
    }
}
