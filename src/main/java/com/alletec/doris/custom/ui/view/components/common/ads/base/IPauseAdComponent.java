package com.alletec.doris.custom.ui.view.components.common.ads.base;

/**
 * Defines an interface for interactions with the pause ad console child component
 * {@link PauseAdComponent}.
 */
public interface IPauseAdComponent {

    /**
     * Defines interactions which happen from component to the handling view.
     */
    interface Output {
        // no events for now
    }

    /**
     * Defines a contract to interact with {@link PauseAdComponent}, such as requesting to hide or
     * show.
     */
    interface Input {
        /**
         * Requests the component to show the ad if it is ready and allowed to be shown.
         */
        default void showAd() {}

        /**
         * Requests the component to hide the ad.
         */
        default void hideAd() {}

        /**
         * Notifies the component that the top bar layer visibility has changed.
         *
         * @param visible Boolean indicating whether the top bar is visible or not.
         */
        default void onTopBarVisibilityChanged(boolean visible) {}
    }
}
