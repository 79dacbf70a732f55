package io.pritenix.sdk.player

/**
 * A class containing the information of a Track
 *
 * @property bitrate Bitrate of the media
 * @property height Media height
 * @property width Media width
 */
data class TrackInfo(val bitrate: Int, val height: Int, val width: Int)
