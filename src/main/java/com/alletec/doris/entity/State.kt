/*
 * Enumerates playback lifecycle states, from loading and buffering through playing, paused, failed
 * and ended.
 */
package com.alletec.doris.entity

enum class State {
    LOADING,
    BUFFERING,
    PREPARED,
    STARTED_PLAYING,
    PLAYING,
    PAUSED,
    STOPPED,
    FAILED,
    ENDED
}
