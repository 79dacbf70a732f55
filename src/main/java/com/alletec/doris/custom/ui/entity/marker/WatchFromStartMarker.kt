/*
 * Describes a five-second window from a resume position, with a mutable shown flag.
 */
package com.alletec.doris.custom.ui.entity.marker

class WatchFromStartMarker(
    val startTimeMs: Long,
    val endTimeMs: Long,
    var hasShown: Boolean
) {
    companion object {
        private const val DURATION_MS = 5000L

        /**
         * Returns null for a null position; 60000 yields a window from 60000 to 65000.
         */
        fun createFromResumePosition(resumePosition: Long?): WatchFromStartMarker? =
            resumePosition?.let {
                WatchFromStartMarker(
                    startTimeMs = it,
                    endTimeMs = it + DURATION_MS,
                    hasShown = false
                )
            }
    }
}
