/*
 * Defines the time bar's two-way contract. Input takes playback positions, ad marker times,
 * annotations, preview bitmaps and live-edge state. Output reports scrub start, move and stop,
 * taps, go-to-live requests and annotation snaps. Every method defaults to a no-op, so
 * implementers override only what they use.
 */
package com.alletec.doris.custom.ui.view.components.common.timebar.base

import android.graphics.Bitmap

import com.alletec.doris.custom.ui.entity.annotation.Annotation

interface ITimeBarComponent {
    interface Input {
        fun updatePosition(
            windowStartTimeMs: Long,
            currentPosition: Long,
            bufferedPosition: Long,
            duration: Long
        ) = Unit

        /**
         * playedAdGroups may be null, so implementations must handle a missing played-state array
         * alongside the ad group times.
         */
        fun updateAdMarkers(adGroupTimesMs: LongArray, playedAdGroups: BooleanArray?) = Unit

        fun updateRelativePosition(milliseconds: Long) = Unit
        fun showAnnotation(annotation: Annotation?) = Unit

        fun showPreview(bitmap: Bitmap?, position: Long) = Unit

        fun setAnnotations(annotations: List<Annotation>?) = Unit

        fun hidePositionAboveSeekThumb() = Unit

        fun setIsOnLiveEdge(isOnLiveEdge: Boolean) = Unit
    }

    interface Output {
        fun onScrubStart(position: Long, duration: Long, affectControls: Boolean = true) = Unit

        fun onScrubMove(position: Long, duration: Long) = Unit

        fun onScrubStop(position: Long, duration: Long, affectControls: Boolean = true) = Unit

        fun onTimeBarTap() = Unit
        fun onGoToLive() = Unit

        fun onSnappedToAnnotation(annotation: Annotation?) = Unit
    }
}
