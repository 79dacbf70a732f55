/*
 * Backward and forward seek steps in milliseconds, both 30000 by default; a 10000 ms minibar
 * constant is also defined.
 */
package com.alletec.doris.entity

data class SeekInterval(
    val seekBackwardIntervalMs: Long = DEFAULT_SEEK_INTERVAL_MS,
    val seekForwardIntervalMs: Long = DEFAULT_SEEK_INTERVAL_MS
) {
    companion object {
        const val DEFAULT_SEEK_INTERVAL_MS = 30000L
        const val MINIBAR_SEEK_INTERVAL_MS = 10000L
    }
}
