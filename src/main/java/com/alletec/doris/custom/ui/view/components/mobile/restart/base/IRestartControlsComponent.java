package com.alletec.doris.custom.ui.view.components.mobile.restart.base;

import com.alletec.doris.entity.QueueItem;

/**
 * An interface that declares publicly exposed Input and Output APIs of the 'Restart controls' component.
 */
public interface IRestartControlsComponent {

    /**
     * Represents the Input API of the 'Restart controls' component.
     */
    interface Input {
    }

    /**
     * Represents the Output API of the 'Restart controls' component, which outputs events to the outside world.
     */
    interface Output {

        /**
         * Request to play previous playlist item.
         *
         * @param previousPlaylistItem previous playlist item to play.
         */
        default void onPreviousPlaylistItemSelected(QueueItem previousPlaylistItem) {
        }

        /**
         * Request to play next playlist item.
         *
         * @param nextPlaylistItem next playlist item to play.
         * @param isAutoPlay       indicates automatic playing item
         */
        default void onNextPlaylistItemSelected(QueueItem nextPlaylistItem, boolean isAutoPlay) {
        }

        /**
         * User selected restart current item.
         */
        default void onRestart() {
        }
    }
}
