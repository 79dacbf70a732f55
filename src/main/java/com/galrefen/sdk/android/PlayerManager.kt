/*
 * Wraps a DorisMultiPlayer so callers can drive playback, seeking, speed and position queries, and
 * forwards picture-in-picture and host lifecycle events to their services. load starts the
 * optional VcidPlugin, marks the UI config as loading and hands the source to the player. The
 * resolver callback clears that mark on either outcome, then applies the resolved content to the
 * UI config or reports a converted error to the caller's listener. The UI config may be null, and
 * then every UI step is skipped.
 */
package com.galrefen.sdk.android

import com.alletec.doris.DorisMultiPlayer
import com.alletec.doris.common.ad.pal.PalSdkService
import com.alletec.doris.service.PictureInPictureService
import com.alletec.doris.sourceresolver.ResolvableSource
import com.alletec.doris.sourceresolver.SourceResolver
import com.alletec.doris.sourceresolver.data.ContentData
import com.galrefen.sdk.android.ads.AdBreaksManager
import com.galrefen.sdk.android.error.GalrefenSdkError
import com.galrefen.sdk.android.error.GalrefenSdkErrorHandler
import com.galrefen.sdk.android.lifecycle.UiLifecycleManager
import com.galrefen.sdk.android.queue.QueueManager
import com.galrefen.sdk.android.tracks.TracksManager
import com.galrefen.sdk.android.ui.PlayerManagerConfig
import com.galrefen.sdk.android.ui.UiManager
import com.galrefen.sdk.android.vcid.VcidPlugin

class PlayerManager internal constructor(
    private val player: DorisMultiPlayer,
    val tracksManager: TracksManager,
    val adBreaksManager: AdBreaksManager,
    val queueManager: QueueManager,
    val uiManager: UiManager,
    private val uiLifecycleManager: UiLifecycleManager,
    val playerManagerConfig: PlayerManagerConfig,
    private val pipService: PictureInPictureService,
    private val palSdkService: PalSdkService? = null,
    private val vcidPlugin: VcidPlugin? = null
) {

    fun play() {
        player.play()
    }

    fun pause() {
        player.pause()
    }

    fun seekBy(milliseconds: Long) {
        player.seekBy(milliseconds)
    }

    fun seekTo(positionMs: Long) {
        player.seekTo(positionMs)
    }

    fun seekToDefaultPosition() {
        player.seekToDefaultPosition()
    }

    /**
     * Stops the optional PAL service and plugin before destroying the UI lifecycle; the player
     * itself is not stopped here.
     */
    fun release() {
        palSdkService?.release()
        vcidPlugin?.stop()
        uiLifecycleManager.onDestroy()
    }

    fun getCurrentTime(): Long = player.getStreamPosition(false)

    fun getBufferedTime(): Long = player.getStreamBufferedPosition(false)

    fun getDuration(): Long = player.getStreamDuration(false)

    fun getPlaybackRate() = player.playbackSpeed

    fun getCastPlayer() = player.castPlayer

    fun getLocalPlayer() = player.localPlayer

    fun enterPictureInPicture() {
        pipService.enterInPictureInPicture()
    }

    fun onPictureInPictureModeChanged(inPictureInPictureMode: Boolean) {
        pipService.onPictureInPictureModeChanged(inPictureInPictureMode)
    }

    fun setPlaybackRate(rate: Float) {
        player.playbackSpeed = rate
    }

    /**
     * Because listener follows the defaulted autoPlay, Java sees load(source, listener) and
     * load(source, autoPlay, listener); Kotlin callers must name listener to omit autoPlay.
     */
    @JvmOverloads
    fun load(resolvableSource: ResolvableSource, autoPlay: Boolean = true, listener: Listener) {
        if (vcidPlugin != null) {
            vcidPlugin.start(resolvableSource.id, resolvableSource.isLive)
        }
        // Set before player.load so the UI shows loading until one of the two callbacks below
        // clears it.
        uiManager.uiManagerConfig?.isLoadingSource = true
        player.load(resolvableSource, autoPlay, object : SourceResolver.Result {
            override fun onResolved(contentData: ContentData) {
                uiManager.uiManagerConfig?.isLoadingSource = false
                configureUi(contentData)
            }

            override fun onError(throwable: Throwable?) {
                uiManager.uiManagerConfig?.isLoadingSource = false
                // Raw throwables are converted to GalrefenSdkError before reaching the caller.
                listener.onError(GalrefenSdkErrorHandler.transform(throwable))
            }
        })
    }

    // Applies the resolved content's metadata, countdown and quality toggle to the UI config.
    private fun configureUi(contentData: ContentData) {
        // Without a UI config, resolved content changes nothing in the UI.
        val uiManagerConfig = uiManager.uiManagerConfig ?: return
        uiManagerConfig.updateContentMetadata(
            contentData.metadata,
            contentData.source
        )
        val scheduledAt = contentData.metadata.scheduledAt
        // The countdown is shown only for a start time still in the future. A past or zero
        // scheduledAt hides any countdown left from earlier content.
        if (scheduledAt > System.currentTimeMillis()) {
            uiManagerConfig.updateCountdown(true, scheduledAt)
        } else {
            uiManagerConfig.updateCountdown(false, scheduledAt)
        }

        // A null source counts as not offline, so quality changes stay allowed; offline playback
        // disables them.
        val shouldPlayOffline = contentData.source?.shouldPlayOffline() ?: false
        uiManagerConfig.toggles.isPlaybackQualityChangeAllowed =
            !shouldPlayOffline
    }

    fun unload() {
        player.stop()
    }

    /**
     * Receives only load failures; success is reflected in the UI config, not reported here.
     */
    interface Listener {
        fun onError(error: GalrefenSdkError)
    }

    /**
     * The internal on* methods are only forwarders for host lifecycle events to
     * uiLifecycleManager.
     */
    internal fun onResume() {
        uiLifecycleManager.onResume()
    }

    internal fun onPause() {
        uiLifecycleManager.onPause()
    }

    internal fun onStart() {
        uiLifecycleManager.onStart()
    }

    internal fun onStop() {
        uiLifecycleManager.onStop()
    }

    internal fun onCreate() {
        uiLifecycleManager.onCreate()
    }

    /**
     * Same call that release() makes last, so each of the two paths destroys the UI lifecycle.
     */
    internal fun onDestroy() {
        uiLifecycleManager.onDestroy()
    }
}
