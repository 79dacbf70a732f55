/*
 * Plays audio sources through a player instance that belongs to a bound service rather than one
 * created here. load records the source and its metadata, starts the service if it is not running
 * and binds it; when the connection callback delivers the service, loadInternal passes it the
 * metadata, takes its player, attaches the saved output and loads the source. Every other
 * SimpleDorisPlayer call forwards to that player and, while none exists, does nothing or returns a
 * fallback such as C.TIME_UNSET, an empty list, false or an EMPTY or DEFAULT constant. release
 * frees the player, stops the service and unbinds, so the next load starts and binds it again.
 */
package com.alletec.doris.audio

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import androidx.core.app.ServiceCompat
import com.alletec.doris.DorisPlayerOutput
import com.alletec.doris.ExoDoris
import com.alletec.doris.SimpleDorisPlayer
import com.alletec.doris.analytics.playback.PlaybackStats
import com.alletec.doris.common.ad.AdGlobalSettings
import com.alletec.doris.common.ad.sdk.AdvertBreak
import com.alletec.doris.common.ad.sdk.AdvertNonLinearClip
import com.alletec.doris.common.ad.sdk.AdvertSessionManager
import com.alletec.doris.datasaver.BandwidthPolicy
import com.alletec.doris.entity.Queue
import com.alletec.doris.entity.Source
import com.alletec.doris.entity.Track
import com.alletec.doris.entity.VideoType
import com.alletec.doris.service.ServiceContainer
import com.alletec.doris.sourceresolver.data.ContentMetadata
import com.alletec.doris.utils.startForegroundServiceCompat
import com.google.android.exoplayer2.C

class DorisAudioPlayer(private val context: Context, private val serviceContainer: ServiceContainer, private val userAgent: String) :
        SimpleDorisPlayer {
    /**
     * Set only by the connection callback and cleared on disconnect and release; while it is null,
     * loadInternal cannot obtain a player and leaves the player field unchanged.
     */
    private var audioService: DorisAudioService? = null
    /**
     * Holds the result of bindService, not whether the connection has arrived, so between binding
     * and onServiceConnected it is true while audioService is still null.
     */
    private var isAudioServiceBound = false
    /**
     * Stays null until loadInternal runs with a connected service; every forwarding method relies
     * on the safe call to tolerate that.
     */
    private var player: ExoDoris? = null

    /**
     * Kept so the asynchronous connection callback can load it; only the most recent load is
     * remembered.
     */
    private var currentSource: Source? = null
    private var currentContentMetadata: ContentMetadata? = null

    /**
     * Remembered so an output set before the player exists is still applied when loadInternal
     * obtains one.
     */
    private var output: DorisPlayerOutput? = null

    companion object {
        val TAG = "DorisAudioPlayer"
    }

    // Loads the pending source once the audio service is bound.
    private val serviceConnection: ServiceConnection =
            object : ServiceConnection {
                override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
                    Log.d(TAG, "Audio service connected")
                    // The cast assumes the service returns its own binder type; any other binder
                    // would throw ClassCastException here.
                    val binder = iBinder as DorisAudioService.DorisAudioServiceBinder
                    audioService = binder.service
                    // load always sets currentSource before binding, so it is non-null here; a
                    // reconnection after a disconnect also lands here and loads the latest source
                    // again.
                    loadInternal(requireNotNull(currentSource))
                }

                override fun onServiceDisconnected(componentName: ComponentName) {
                    Log.d(TAG, "Audio service disconnected")
                    // The player field is left as it is, so forwarding calls still reach the
                    // player obtained earlier.
                    audioService = null
                }
            }

    override fun load(source: Source, extra: Bundle?) {
        currentSource = source
        currentContentMetadata = ContentMetadata.fromBundle(extra)

        // Three paths: unbound starts and binds the service; bound and connected loads at once;
        // bound but not yet connected does nothing, because the pending callback reads the updated
        // currentSource. Loading A and then B before the connection arrives therefore loads only
        // B.
        if (!isAudioServiceBound) {
            val audioServiceIntent = Intent(context, DorisAudioService::class.java)

            // The service is started as well as bound, and only when it is not already running.
            if (!DorisAudioService.isServiceRunning(context)) {
                Log.d(TAG, "Starting audio service")
                context.startForegroundServiceCompat(audioServiceIntent)
            }

            Log.d(TAG, "Binding audio service")
            // If bindService returns false the flag stays false, no player is loaded, and the next
            // load tries to start and bind again.
            isAudioServiceBound =
                    context.bindService(audioServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
        } else {
            Log.d(TAG, "Audio service already bound")
            if (audioService != null) {
                loadInternal(source)
            }
        }
    }

    private fun loadInternal(source: Source) {
        // Metadata reaches the service before its player is taken and loaded.
        audioService?.setContentMetadata(currentContentMetadata)

        // The player is fetched from the service on every load, and the stored output is attached
        // before the source is loaded.
        player = audioService?.getPlayerInstance(serviceContainer, userAgent)
        player?.setOutput(output)
        player?.load(source)
    }

    override fun prepare() {
        player?.prepare()
    }

    override fun setOutput(output: DorisPlayerOutput?) {
        this.output = output
        // Stored as well as applied, so a player obtained by a later load receives the same
        // output.
        player?.setOutput(output)
    }

    override fun play() {
        player?.play()
    }

    override fun pause() {
        player?.pause()
    }

    override fun stop() {
        player?.stop()
    }

    override fun seekForward() {
        player?.seekForward()
    }

    override fun seekBack() {
        player?.seekBack()
    }

    override fun seekToDefaultPosition() {
        player?.seekToDefaultPosition()
    }

    override fun seekTo(position: Long) {
        player?.seekTo(position)
    }

    override fun seekBy(milliseconds: Long) {
        player?.seekBy(milliseconds)
    }

    override fun setResumePosition(positionMs: Long) {
        player?.setResumePosition(positionMs)
    }

    override fun selectTrack(track: Track) {
        player?.selectTrack(track)
    }

    override fun getTracks(): List<Track> {
        // With no player yet, an empty list is returned instead of null.
        return player?.getTracks() ?: ArrayList()
    }

    override fun getSelectedSubtitleTrack(): Track? {
        return player?.getSelectedSubtitleTrack()
    }

    override fun getSelectedAudioTrack(): Track? {
        return player?.getSelectedAudioTrack()
    }

    override fun getAdGlobalSettings(): AdGlobalSettings? {
        return player?.getAdGlobalSettings()
    }

    override fun getNonLinearAdverts(): List<AdvertNonLinearClip> {
        return player?.getNonLinearAdverts() ?: ArrayList()
    }

    override fun getAdBreaks(): List<AdvertBreak> {
        return player?.getAdBreaks() ?: ArrayList()
    }

    override fun getCurrentAdBreak(): AdvertBreak? {
        return player?.getCurrentAdBreak()
    }

    override fun setAdEventListener(listener: AdvertSessionManager.EventListener) {
        player?.setAdEventListener(listener)
    }

    override fun removeAdEventListener(listener: AdvertSessionManager.EventListener) {
        player?.removeAdEventListener(listener)
    }

    override fun getContentTimeFromStreamTime(
        streamTimeMs: Long,
        timeApplyLimitedSeekRange: Boolean
    ): Long {
        // C.TIME_UNSET is the no-player answer for this and every time getter below.
        return player?.getContentTimeFromStreamTime(streamTimeMs, timeApplyLimitedSeekRange)
                ?: C.TIME_UNSET
    }

    override fun getStreamTimeFromContentTime(
        contentTimeMs: Long,
        timeApplyLimitedSeekRange: Boolean
    ): Long {
        return player?.getStreamTimeFromContentTime(contentTimeMs, timeApplyLimitedSeekRange)
                ?: C.TIME_UNSET
    }

    override fun getPlayheadTimeFromStreamTime(streamTimeMs: Long): Long {
        return player?.getPlayheadTimeFromStreamTime(streamTimeMs) ?: C.TIME_UNSET
    }

    override fun getStreamTimeFromPlayheadTime(playheadTimeMs: Long): Long {
        return player?.getStreamTimeFromPlayheadTime(playheadTimeMs) ?: C.TIME_UNSET
    }

    override fun getCurrentPosition(): Long {
        return player?.getCurrentPosition() ?: C.TIME_UNSET
    }

    override fun getBufferedPosition(): Long {
        return player?.getBufferedPosition() ?: C.TIME_UNSET
    }

    override fun getDuration(): Long {
        return player?.getDuration() ?: C.TIME_UNSET
    }

    override fun getContentPosition(): Long {
        return player?.getContentPosition() ?: C.TIME_UNSET
    }

    override fun getContentBufferedPosition(): Long {
        return player?.getContentBufferedPosition() ?: C.TIME_UNSET
    }

    override fun getContentDuration(): Long {
        return player?.getContentDuration() ?: C.TIME_UNSET
    }

    override fun getStreamPosition(timeApplyLimitedSeekRange: Boolean): Long {
        return player?.getStreamPosition(timeApplyLimitedSeekRange) ?: C.TIME_UNSET
    }

    override fun getStreamBufferedPosition(timeApplyLimitedSeekRange: Boolean): Long {
        return player?.getStreamBufferedPosition(timeApplyLimitedSeekRange) ?: C.TIME_UNSET
    }

    override fun getStreamDuration(timeApplyLimitedSeekRange: Boolean): Long {
        return player?.getStreamDuration(timeApplyLimitedSeekRange) ?: C.TIME_UNSET
    }

    override fun getWindowStartTime(): Long {
        return player?.getWindowStartTime() ?: C.TIME_UNSET
    }

    override fun isPlayingAd(): Boolean {
        // Reports false when no player exists yet.
        return player?.isPlayingAd() ?: false
    }

    override fun skipAd() {
        player?.skipAd()
    }

    override fun getCurrentVideoType(): VideoType {
        // VideoType.UNKNOWN is returned before any player has been obtained.
        return player?.getCurrentVideoType() ?: VideoType.UNKNOWN
    }

    override fun release() {
        player?.release()

        // Foreground state and its notification are removed before stopSelf. The binding is
        // undone and isAudioServiceBound cleared, so a later load starts and binds the service again.
        audioService?.let {
            ServiceCompat.stopForeground(it, ServiceCompat.STOP_FOREGROUND_REMOVE)
            it.stopSelf()
            audioService = null
        }
        if (isAudioServiceBound) {
            // Unbinding happens only when bindService succeeded, since Android rejects unbinding a
            // connection that is not registered.
            context.unbindService(serviceConnection)
            isAudioServiceBound = false
        }
    }

    override fun setPlaybackSpeed(speed: Float) {
        player?.setPlaybackSpeed(speed)
    }

    override fun setBandwidthPolicy(bandwidthPolicy: BandwidthPolicy) {
        player?.setBandwidthPolicy(bandwidthPolicy)
    }

    override fun getBandwidthPolicy(): BandwidthPolicy {
        // BandwidthPolicy.DEFAULT is reported before a player exists, even if setBandwidthPolicy
        // was called earlier, because that call forwards only to an existing player.
        return player?.getBandwidthPolicy() ?: BandwidthPolicy.DEFAULT
    }

    override fun setStreamSessionId(streamId: String?) {
        player?.setStreamSessionId(streamId)
    }

    override fun requestPlaybackStats(): PlaybackStats {
        // PlaybackStats.EMPTY stands in while there is no player.
        return player?.requestPlaybackStats() ?: PlaybackStats.EMPTY
    }

    override fun hasPrevious(): Boolean {
        // Queue navigation queries answer false until a player is available.
        return player?.hasPrevious() ?: false
    }

    override fun hasNext(): Boolean {
        return player?.hasNext() ?: false
    }

    override fun playNext() {
        player?.playNext()
    }

    override fun playPrevious() {
        player?.playPrevious()
    }

    override fun playFromQueue(contentId: String?) {
        player?.playFromQueue(contentId)
    }

    override fun getQueue(): Queue {
        // Queue.EMPTY is returned when no player has been obtained.
        return player?.getQueue() ?: Queue.EMPTY
    }

    override fun isStopped(): Boolean {
        // Without a player, the SimpleDorisPlayer default implementation of isStopped decides the
        // result.
        return player?.isStopped() ?: super.isStopped()
    }
}
