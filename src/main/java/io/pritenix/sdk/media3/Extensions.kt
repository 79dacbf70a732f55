/*
 * Lets a Pritenix instance build its adapter straight from an ExoPlayer, wrapping it in
 * ExoPlayerImpl and PlayerAdapter with a new BaseContext by default.
 */
package io.pritenix.sdk.media3

import androidx.media3.exoplayer.ExoPlayer
import io.pritenix.sdk.BaseContext
import io.pritenix.sdk.BaseContextFactory
import io.pritenix.sdk.Pritenix
import io.pritenix.sdk.DzAdapter
import io.pritenix.sdk.player.PlayerAdapter

public fun Pritenix.createContext(exoPlayer: ExoPlayer, eventSpace: BaseContext = BaseContextFactory.create()): DzAdapter {
    return this.createContext(PlayerAdapter(ExoPlayerImpl(exoPlayer), eventSpace))
}
