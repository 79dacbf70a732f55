/*
 * Defines the skip-marker contract: callers push playback position through Input, and the
 * component reports taps and activation through Output. Every method has a default, so
 * implementers override only what they need.
 */
package com.alletec.doris.custom.ui.view.components.common.skipmarker.base

import com.alletec.doris.custom.ui.entity.marker.SkipMarker

interface ISkipMarkerComponent {
    interface Input {
        fun isActive() = false

        fun updatePosition(currentPosition: Long, duration: Long) = Unit
    }

    interface Output {
        fun onSkipMarkerTap(skipMarker: SkipMarker) = Unit

        fun onSkipMarkerActive(active: Boolean) = Unit

        fun onWatchFromStartMarkerTap() = Unit
    }
}
