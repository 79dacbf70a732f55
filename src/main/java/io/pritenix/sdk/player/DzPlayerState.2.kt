package io.pritenix.sdk.player

/**
 * Maps a raw integer player state onto the wrapper enum: 2 is Buffering, 3 is Ready, 4 is Ended,
 * and any other value, including unknown ones, falls back to Idle.
 */
fun wrapperStateFrom(state: Int): DzPlayerState {
    return when (state) {
        3 -> {
            DzPlayerState.Ready
        }
        2 -> {
            DzPlayerState.Buffering
        }
        4 -> DzPlayerState.Ended
        else -> DzPlayerState.Idle
    }
}

fun DzPlayerState.isIdle(): Boolean {
    return this == DzPlayerState.Idle
}

fun DzPlayerState.isBuffering(): Boolean {
    return this == DzPlayerState.Buffering
}

fun DzPlayerState.isReady(): Boolean {
    return this == DzPlayerState.Ready
}

fun DzPlayerState.isEnded(): Boolean {
    return this == DzPlayerState.Ended
}
