package com.alletec.doris.custom.ui.view.components.bottombar.base;

import android.graphics.Bitmap;

import com.alletec.doris.custom.ui.entity.annotation.Annotation;

import java.util.List;

/**
 * Interface "contract" definition for a minimal TimeBar implementation.
 */
public interface ITimeBarComponent {
    /**
     * Output commands definition
     */
    interface Output {

        /**
         * Called when user start scrubbing
         */
        default void onScrubStart() {
        }

        /**
         * Called when scrub progress change; you can use the {@link ITimeBarComponent.Output#onScrubStop(long)} callback if you need just the final scrub reported position
         *
         * @param position current scrubbing position in ms
         */
        default void onScrubMove(long position) {
        }

        /**
         * LIVE stream specific: called when the TimeBar should go to the LIVE edge
         */
        default void onGoToLive() {
        }

        /**
         * Reports the final scrubbed position. It stacks with {@link ITimeBarComponent.Output#onScrubMove(long)}, so that user has a real-time feedback while keeping the information about the exact position to save when releasing the scrub action
         *
         * @param position current scrubbing position in ms
         */
        default void onScrubStop(long position) {
        }

        /**
         * Intercept when the user snaps to an annotation
         *
         * @param annotation the reached annotation
         */
        default void onSnappedToAnnotation(Annotation annotation) {
        }
    }

    /**
     * Input commands definition
     */
    interface Input {

        /**
         * Set current playback progress position
         *
         * @param position position of the stream in ms
         * @param buffered buffered duration in ms
         * @param duration stream duration in ms
         * @param offset   LIVE stream offset
         */
        default void updatePosition(long position, long buffered, long duration, long offset) {
        }

        /**
         * Set the latest time reference; only used with LIVE EPG streams in order to update
         * the stream's correct position asynchronously with ExoPlayer relative window's values
         *
         * @param currentTimeStampSec Timestamp in seconds of the current EPG block
         */
        default void updateRelativePosition(long currentTimeStampSec) {
        }

        /**
         * Update seek thumb with fetched preview timeshift image
         *
         * @param shiftedFrame seeked position frame
         * @param position     seeked position
         */
        default void showPreview(Bitmap shiftedFrame, long position) {
        }

        /**
         * Update ad markers for current stream
         *
         * @param adMarkerPositions an array of ad markers position
         * @param isPlayedAdGroups  are the ads watched or not
         */
        default void updateAdMarkers(long[] adMarkerPositions, boolean[] isPlayedAdGroups) {
        }

        /**
         * Snap the seek thumb nearest the provided annotation
         *
         * @param annotation the annotation to snap the thumb to
         */
        default void showAnnotation(Annotation annotation) {
        }

        /**
         * Hide the current position above the seek thumb
         */
        default void hidePositionAboveSeekThumb() {
        }

        /**
         * Set whether the TimeBar is showing a LIVE timestamp or not
         *
         * @param isLiveEdge true if the TimeBar is on the LIVE edge
         */
        default void setIsOnLiveEdge(boolean isLiveEdge) {
        }

        /**
         * Set annotations to be displayed on the TimeBar
         *
         * @param annotations the annotations to be displayed
         */
        default void setAnnotations(List<Annotation> annotations) {
        }
    }
}
