package io.pritenix.sdk.stateMachine.timeSync.model

/**
 * The playback states of a player context's state machine: content states, ad states, and the
 * bounds of an ad break.
 */
sealed interface State {
    enum class Content : State { IDLE, REQUESTED, BUFFERING, PLAYING, PAUSED, SEEKING, COMPLETED, STOPPED, ERROR }

    enum class Ad : State {
        BUFFERING, PLAYING, SEEKING, PAUSED, STOPPED, COMPLETED, SKIPPED, ERROR;

        enum class Break : State { STARTED, ENDED }
    }

    /**
     * Readable name for logs, e.g. "Ad.Break.STARTED".
     */
    fun log(): String = when (this) {
        is Content -> "Content.$name"
        is Ad -> "Ad.$name"
        is Ad.Break -> "Ad.Break.$name"
    }

    companion object {
        /**
         * The error state of content playback, or of the ad when content is false.
         */
        fun error(content: Boolean): State = if (content) Content.ERROR else Ad.ERROR
    }
}
