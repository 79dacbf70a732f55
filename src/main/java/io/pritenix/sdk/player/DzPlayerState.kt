package io.pritenix.sdk.player



/**
 * Sealed class to represent the different states a player (e.g., DzPlayer) can be in during media playback.
 * The states include Idle, Buffering, Ready, and Ended, each corresponding to the player's current playback state.
 */
sealed class DzPlayerState(value: Int) {
    /**
     * Represents the idle state of the player.
     * This is the initial state when the player is not playing any media.
     */
    data object Idle : DzPlayerState(1)

    /**
     * Represents the buffering state of the player.
     * This state indicates that the player is currently buffering data to start or continue playback.
     */
    data object Buffering : DzPlayerState(2)

    /**
     * Represents the player in ready state.
     * This state means the player is ready to start or continue video playback.
     */
    data object Ready : DzPlayerState(3)

    /**
     * Represents the end of playback state.
     * This state indicates that the player has finished playing the content.
     */
    data object Ended : DzPlayerState(4)
}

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
