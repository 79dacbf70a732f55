/*
 * Holds one optional string for each of thirty player elements (controls, settings entries,
 * playlist and cast-device items) in a data class extending Mappable. It has no logic of its own,
 * so its equality, hashing and copying come only from the generated data-class members over all
 * the fields.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

/**
 * Every parameter is nullable and has no default, so a caller must pass all thirty, in order or by
 * name, using null for any element that has no identifier.
 */
data class RNTestIdentifiers(
    val playerView: String?,
    val playPauseButton: String?,
    val rewindButton: String?,
    val fastForwardButton: String?,
    val restartButton: String?,
    val settingsButton: String?,
    val chromecastButton: String?,
    val airplayButton: String?,
    val externalOverlayButton: String?,
    val backButton: String?,
    val fullscreenButton: String?,
    val seekbarThumb: String?,
    val resumeFromButton: String?,
    val liveBadge: String?,
    val retryButton: String?,
    val settingsBackButton: String?,
    val audioTracksBackButton: String?,
    val subtitlesBackButton: String?,
    val settingsRateButton: String?,
    val settingsAudioTrackButton: String?,
    val settingsSubtitleButton: String?,
    val settingsSubtitlesItem: String?,
    val settingsAudioTrackItem: String?,
    val playlistItem: String?,
    val playlistNext: String?,
    val playlistPrev: String?,
    val castDeviceBackButton: String?,
    val castDeviceChromecastItem: String?,
    val castDeviceAirpalyItem: String?,
    val castDeviceLocalItem: String?
) : Mappable()
