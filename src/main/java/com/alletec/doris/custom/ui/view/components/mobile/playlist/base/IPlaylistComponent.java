package com.alletec.doris.custom.ui.view.components.mobile.playlist.base;

import com.alletec.doris.entity.QueueItem;

/**
 * An interface that declares publicly exposed Input and Output APIs of the 'Playlist' component.
 */
public interface IPlaylistComponent {

    /**
     * Represents the Input API of the 'Playlist' component.
     */
    interface Input {

        /**
         * Collapse playlist immediately.
         */
        default void collapse() {
        }

        /**
         * Set padding of the playlist's list view.
         */
        default void setListPadding(int left, int top, int right, int bottom) {
        }
    }

    /**
     * Represents the Output API of the 'Playlist' component, which outputs events to the outside world.
     */
    interface Output {

        /**
         * A user has clicked on a playlist item view.
         *
         * @param queueItem selected queue item.
         */
        default void onPlaylistItemSelected(QueueItem queueItem) {
        }

        /**
         * Sliding state has changed during collapse/expand the playlist.
         *
         * @param value offset between current slide state and original relaxed state
         * @param state component original slide state
         */
        default void onSlide(float value, int state) {
        }

        /**
         * User interactive with playlist view.
         */
        default void onInteraction() {
        }

        /**
         * Playlist is completely collapsed.
         */
        default void onCollapsed() {
        }
    }
}
