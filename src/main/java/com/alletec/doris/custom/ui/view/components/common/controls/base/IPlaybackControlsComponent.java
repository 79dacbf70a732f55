package com.alletec.doris.custom.ui.view.components.common.controls.base;

/**
 * Defines an interface for interactions with the playback controls component.
 */
public interface IPlaybackControlsComponent {

    /**
     * Defines interactions which happen from component to the handling view.
     */
    interface Output {

        /**
         * Notifies when the user clicks play.
         */
        default void onPlay() {}

        /**
         * Notifies when the user clicks pause.
         */
        default void onPause() {}

        /**
         * Notifies when the seek operation starts.
         */
        default void onSeekStarted() {}

        /**
         * Notifies when the seek time has changed during the seek operation.
         *
         * @param timeMilli       The time in milliseconds.
         * @param liveTimeMilli   The time in milliseconds between the seek bar end and live edge.
         */
        default void onSeekTimeChanged(long timeMilli, long liveTimeMilli) {}

        /**
         * Notifies when the seek operation is over.
         *
         * @param timeMilli The time in milliseconds.
         */
        default void onSeekEnded(long timeMilli) {}
    }

    /**
     * Defines a contract to interact with `PlaybackControlsComponent`,
     * such as requesting to show a rewound time.
     */
    interface Input {

        /**
         * Sets the 'playing' state.
         */
        default void showPlaying() {}

        /**
         * Sets the 'paused' state.
         */
        default void showPaused() {}

        /**
         * Enables or disables the 'rewind' button.
         */
        default void setRewindEnabled(boolean enable) {}

        /**
         * Enables or disables the 'forward' button.
         */
        default void setForwardEnabled(boolean enable) {}

        /**
         * Sets the controls and player loading state.
         *
         * @param isLoading Whether is loading.
         */
        default void setLoading(boolean isLoading) {}

        /**
         * Shows the seek time relative to the window start position (cumulative).
         *
         * @param cumulativeTimeMilli The cumulative time in milliseconds.
         */
        default void showSeekText(long cumulativeTimeMilli) {}

        /**
         * Hides the seek time indicator.
         */
        default void hideSeekText() {}

        /**
         * Sets whether the live position is on the seek bar range (inside start and end timed positions).
         *
         * @param isEnabled Whether the live position is on the seek bar range.
         */
        default void setIsOnLiveEdge(boolean isEnabled) {}
    }
}
