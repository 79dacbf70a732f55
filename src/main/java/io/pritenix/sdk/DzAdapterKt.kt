/*
 * Declares one internal Long constant, -1, visible across this module.
 */
@file:JvmName("DzAdapterKt")

package io.pritenix.sdk

internal const val ASK_PLAYER_FOR_AD_PLAYHEAD = -1L
