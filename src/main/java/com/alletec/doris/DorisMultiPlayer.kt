/*
 * Wraps a local video player, an audio-only player and a Chromecast player behind one
 * SimpleDorisPlayer and routes each call to whichever one is active, chosen first by the cast
 * state and then by whether the loaded source is audio-only. Loads go through DorisSourceLoader,
 * whose callback records the audio-only flag and rebinds the output. Cast state changes arrive
 * through CastStateListener: connecting stops the local side, reaching CONNECTED reloads the
 * remembered source on the cast player, and disconnecting reloads it locally from the cast
 * position. The current ResolvableSource, ad listener and output are kept here so they can be
 * carried across those switches.
 */
package com.alletec.doris

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.View

import com.alletec.doris.analytics.playback.PlaybackStats
import com.alletec.doris.audio.DorisAudioPlayer
import com.alletec.doris.chromecast.CastPlayer
import com.alletec.doris.chromecast.CastState
import com.alletec.doris.chromecast.isActive
import com.alletec.doris.chromecast.isConnectedOrConnecting
import com.alletec.doris.chromecast.isNotConnected
import com.alletec.doris.chromecast.util.CastUtil
import com.alletec.doris.common.ad.AdGlobalSettings
import com.alletec.doris.common.ad.sdk.AdvertBreak
import com.alletec.doris.common.ad.sdk.AdvertNonLinearClip
import com.alletec.doris.common.ad.sdk.AdvertSessionManager
import com.alletec.doris.datasaver.BandwidthPolicy
import com.alletec.doris.entity.DorisPlayerEvent
import com.alletec.doris.entity.Queue
import com.alletec.doris.entity.QueueItem
import com.alletec.doris.entity.Track
import com.alletec.doris.entity.VideoType
import com.alletec.doris.service.ServiceContainer
import com.alletec.doris.sourceresolver.ResolvableSource
import com.alletec.doris.sourceresolver.SourceResolver
import com.alletec.doris.sourceresolver.data.ContentMetadata
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastStateListener
import com.google.common.collect.ImmutableList

/**
 * This player automatically handles audio, local and cast playback
 * It switches to the audio player for audio-only sources and forwards methods to the correct player
 * Methods are guarded to only work on the currently active player
 *
 * @param context The context
 * @param isChromecastEnabled Determines whether this SDK should enable Chromecast related functions
 * @param localPlayer The ExoDoris instance
 * @param castPlayer The Chromecast instance
 * @param audioPlayer The AudioPlayer instance
 * @param serviceContainer Provides the source resolver and the queue service
 */
class DorisMultiPlayer(
    context: Context,
    val isChromecastEnabled: Boolean,
    val localPlayer: ExoDoris,
    val castPlayer: CastPlayer,
    val audioPlayer: DorisAudioPlayer,
    private val serviceContainer: ServiceContainer,
    internal var playerOutput: DorisPlayerOutput? = null
) : SimpleDorisPlayer, CastStateListener {

    /**
     * Callback for the app to follow metadata reported by the cast receiver; it is invoked from
     * the cast player's metadata listener set up in init, before the stored source is updated.
     */
    interface OnCastMetadataListener {
        fun onCastMetadataUpdated(contentMetadata: ContentMetadata)
    }

    /**
     * Null when CastUtil cannot obtain a context; every use goes through a safe call, so cast
     * state listening and session lookup are then skipped.
     */
    private val castContext: CastContext? = CastUtil.obtainCastContext(context)
    /**
     * Drives routing, because getActivePlayer, activePlaybackMode and bindOutput all read it. It
     * starts as NOT_CONNECTED and is read from the cast framework in init only when Chromecast is
     * enabled.
     */
    private var currentCastState = CastState.NOT_CONNECTED
    /**
     * Last source loaded or rebuilt; it is the base for queue navigation, reloads and cast
     * handover, and its id follows the receiver's metadata.
     */
    private var resolvableSource: ResolvableSource? = null
    /**
     * Result listener from the last load call, reused by every internal reload and queue step so
     * the caller keeps receiving results.
     */
    private var sourceResolverListener: SourceResolver.Result? = null
    /**
     * Set from the loader's callback after each load and reset on release; it picks audioPlayer
     * over localPlayer whenever casting is not active.
     */
    private var isAudioOnly: Boolean = false
    /**
     * Remembered so it can be moved between the local and cast players when the cast state
     * changes.
     */
    private var adListener: AdvertSessionManager.EventListener? = null
    var onCastMetadataListener: OnCastMetadataListener? = null

    /**
     * Receives all three players plus the service container's resolver and queue service; load
     * passes it the current PlaybackMode on each call.
     */
    private val sourceLoader = DorisSourceLoader(
        context,
        localPlayer,
        castPlayer,
        audioPlayer,
        serviceContainer.sourceResolver,
        serviceContainer.queueService
    )

    /**
     * Whether the source should be reloaded on the cast player once connected.
     * It is captured when connecting starts, before the local player gets stopped,
     * and read again once the CONNECTED state arrives.
     */
    private var reloadAfterConnectedToCast = true

    /**
     * Registers for cast changes and reads the current cast state before bindOutput runs, so a
     * player created during an existing cast session binds the cast player from the start.
     */
    init {
        if (isChromecastEnabled) {
            castContext?.addCastStateListener(this)
            currentCastState = CastUtil.getCurrentCastState(context)
        }
        bindOutput(playerOutput)
        localPlayer.queueOwner = this
        // Replays the state read above as an event, so the output learns of a session that was
        // already connecting or connected at construction.
        when (currentCastState) {
            CastState.CONNECTING -> playerOutput?.onPlayerEvent(DorisPlayerEvent.CastConnecting)
            CastState.CONNECTED -> playerOutput?.onPlayerEvent(DorisPlayerEvent.CastConnected)
            else -> {
            }
        }

        // Follow the receiver app's metadata updates
        castPlayer.setMetadataListener(object : CastPlayer.OnMetadataListener {
            // Only rebuilds the source when one is stored. Its id is set to the receiver's
            // content, so a later reload on disconnect loads what the receiver was playing.
            override fun onMetadataUpdated(contentMetadata: ContentMetadata) {
                onCastMetadataListener?.onCastMetadataUpdated(contentMetadata)
                resolvableSource?.let {
                    // A source with a limited seek range stays live even if the receiver reports
                    // otherwise; for example, limitedSeekRange set and contentMetadata.isLive
                    // false still gives isLive true.
                    val isLive = it.limitedSeekRange != null || contentMetadata.isLive
                    resolvableSource = ResolvableSource.Builder(it)
                        .setId(contentMetadata.id)
                        .setIsLive(isLive)
                        .build()
                }
            }
        })
    }

    /**
     * Stores the source and listener before loading so reloads, cast switches and queue steps can
     * rebuild from them; the wrapper is given this player as well as the caller's listener.
     */
    fun load(resolvableSource: ResolvableSource, autoPlay: Boolean, listener: SourceResolver.Result?) {
        this.resolvableSource = resolvableSource
        this.sourceResolverListener = listener

        val listenerWrapper = DorisMultiPlayerLoadListenerWrapperClosure(listener, this)
        // The mode is read at call time, so a load made while casting is active goes out in cast
        // mode. The lambda receives whether the resolved source is audio-only, and output is
        // rebound afterwards so it moves between the audio and local players to match.
        sourceLoader.load(activePlaybackMode, resolvableSource, autoPlay, listenerWrapper) { isAudioOnly ->
            this.isAudioOnly = isAudioOnly
            bindOutput(playerOutput)
        }
    }

    override fun prepare() {
        getActivePlayer().prepare()
    }

    /**
     * Reloads the current source from the beginning
     */
    override fun reload() {
        // Passes a start of 0 and null language lists to the rebuilt source.
        reloadInternal()
    }

    override fun setOutput(output: DorisPlayerOutput?) {
        playerOutput = output
        bindOutput(output)
    }

    /**
     * Gives the output to exactly one player and null to the other two. The priority matches
     * getActivePlayer, except that it checks connected-or-connecting rather than isActive, so the
     * cast player already takes the output while a session is still connecting.
     */
    private fun bindOutput(output: DorisPlayerOutput?) {
        if (currentCastState.isConnectedOrConnecting()) {
            /*
            Cast player is connected or connecting
            The audio & local players must no longer publish attached events to this session
            */
            audioPlayer.setOutput(null)
            localPlayer.setOutput(null)
            castPlayer.setOutput(output)
            Log.d(TAG, "Binding cast player output")
        } else if (isAudioOnly) {
            audioPlayer.setOutput(output)
            localPlayer.setOutput(null)
            castPlayer.setOutput(null)
            Log.d(TAG, "Binding audio player output")
        } else {
            audioPlayer.setOutput(null)
            localPlayer.setOutput(output)
            castPlayer.setOutput(null)
            Log.d(TAG, "Binding local player output")
        }
    }

    override fun play() {
        getActivePlayer().play()
    }

    override fun pause() {
        getActivePlayer().pause()
    }

    override fun stop() {
        // Cancels a pending load, then stops all three players, not just the active one.
        sourceLoader.cancel()
        castPlayer.stop()
        audioPlayer.stop()
        localPlayer.stop()

        // Cleared so that, after an explicit stop, reaching CONNECTED does not reload the source;
        // connectingToCast sets it again from the local side's state.
        reloadAfterConnectedToCast = false
    }

    override fun seekForward() {
        getActivePlayer().seekForward()
    }

    override fun seekBack() {
        getActivePlayer().seekBack()
    }

    override fun seekToDefaultPosition() {
        getActivePlayer().seekToDefaultPosition()
    }

    override fun seekTo(position: Long) {
        getActivePlayer().seekTo(position)
    }

    override fun seekBy(milliseconds: Long) {
        getActivePlayer().seekBy(milliseconds)
    }

    /**
     * Sets the resume position on the active player
     * When casting, the current source is reloaded from that position
     */
    override fun setResumePosition(positionMs: Long) {
        getActivePlayer().setResumePosition(positionMs)
        // When casting, the reload carries the cast player's selected subtitle and audio
        // languages, so moving the position keeps the language choice.
        if (getActivePlayer() is CastPlayer) {
            reloadInternal(
                resumePositionMs = positionMs,
                textTrack = castPlayer.getSelectedSubtitleTrack(),
                audioTrack = castPlayer.getSelectedAudioTrack()
            )
        }
    }

    override fun selectTrack(track: Track) {
        getActivePlayer().selectTrack(track)
    }

    override fun getTracks(): List<Track> {
        return getActivePlayer().getTracks()
    }

    override fun getSelectedSubtitleTrack(): Track? {
        return getActivePlayer().getSelectedSubtitleTrack()
    }

    override fun getSelectedAudioTrack(): Track? {
        return getActivePlayer().getSelectedAudioTrack()
    }

    override fun getAdGlobalSettings(): AdGlobalSettings? {
        return getActivePlayer().getAdGlobalSettings()
    }

    override fun getNonLinearAdverts(): List<AdvertNonLinearClip> {
        return getActivePlayer().getNonLinearAdverts()
    }

    override fun getAdBreaks(): List<AdvertBreak> {
        return getActivePlayer().getAdBreaks()
    }

    override fun getCurrentAdBreak(): AdvertBreak? {
        return getActivePlayer().getCurrentAdBreak()
    }

    /**
     * Binds to the active local or cast player
     * @see CastPlayer.setAdEventListener
     */
    override fun setAdEventListener(listener: AdvertSessionManager.EventListener) {
        // Binds before storing, because bindAdEventListener uses the previously stored adListener
        // to detach it from the inactive player.
        bindAdEventListener(listener)

        adListener = listener
    }

    override fun removeAdEventListener(listener: AdvertSessionManager.EventListener) {
        getActivePlayer().removeAdEventListener(listener)
        // Clears the stored listener only when it is the remembered one, so removing some other
        // listener leaves the listener that moves on cast switches in place.
        if (adListener == listener) adListener = null
    }

    /**
     * Attaches the listener to the cast player when it is active, otherwise to localPlayer, and
     * detaches the stored listener from the other one. Only the cast check decides, so during
     * audio-only playback the listener still goes to localPlayer.
     */
    private fun bindAdEventListener(listener: AdvertSessionManager.EventListener) {
        if (getActivePlayer() is CastPlayer) {
            // Removes the previous listener from the local player when casting
            adListener?.let { localPlayer.removeAdEventListener(it) }

            castPlayer.setAdEventListener(listener)
        } else {
            // Removes the previous listener from the cast player when not casting
            adListener?.let { castPlayer.removeAdEventListener(it) }

            localPlayer.setAdEventListener(listener)
        }
    }

    /**
     * If you need to get content position, it's best if you used [getContentPosition]
     */
    override fun getContentTimeFromStreamTime(streamTimeMs: Long, timeApplyLimitedSeekRange: Boolean): Long {
        return getActivePlayer().getContentTimeFromStreamTime(streamTimeMs, timeApplyLimitedSeekRange)
    }

    /**
     * @see getContentTimeFromStreamTime
     */
    override fun getStreamTimeFromContentTime(contentTimeMs: Long, timeApplyLimitedSeekRange: Boolean): Long {
        return getActivePlayer().getStreamTimeFromContentTime(contentTimeMs, timeApplyLimitedSeekRange)
    }

    override fun getPlayheadTimeFromStreamTime(streamTimeMs: Long): Long {
        return getActivePlayer().getPlayheadTimeFromStreamTime(streamTimeMs)
    }

    /**
     * @see getPlayheadTimeFromStreamTime
     */
    override fun getStreamTimeFromPlayheadTime(playheadTimeMs: Long): Long {
        return getActivePlayer().getStreamTimeFromPlayheadTime(playheadTimeMs)
    }

    override fun getCurrentPosition(): Long {
        return getActivePlayer().getCurrentPosition()
    }

    override fun getBufferedPosition(): Long {
        return getActivePlayer().getBufferedPosition()
    }

    /**
     * Gives you the current media duration.
     */
    override fun getDuration(): Long {
        return getActivePlayer().getDuration()
    }

    override fun getContentPosition(): Long {
        return getActivePlayer().getContentPosition()
    }

    override fun getContentBufferedPosition(): Long {
        return getActivePlayer().getContentBufferedPosition()
    }

    override fun getContentDuration(): Long {
        return getActivePlayer().getContentDuration()
    }

    override fun getStreamPosition(timeApplyLimitedSeekRange: Boolean): Long {
        return getActivePlayer().getStreamPosition(timeApplyLimitedSeekRange)
    }

    override fun getStreamBufferedPosition(timeApplyLimitedSeekRange: Boolean): Long {
        return getActivePlayer().getStreamBufferedPosition(timeApplyLimitedSeekRange)
    }

    override fun getStreamDuration(timeApplyLimitedSeekRange: Boolean): Long {
        return getActivePlayer().getStreamDuration(timeApplyLimitedSeekRange)
    }

    override fun getWindowStartTime(): Long {
        return getActivePlayer().getWindowStartTime()
    }

    override fun isPlayingAd(): Boolean {
        return getActivePlayer().isPlayingAd()
    }

    override fun skipAd() {
        getActivePlayer().skipAd()
    }

    override fun getCurrentVideoType(): VideoType {
        return getActivePlayer().getCurrentVideoType()
    }

    /**
     * Activates the MediaSession of the active player
     */
    override fun activateMediaSession() {
        getActivePlayer().activateMediaSession()
    }

    /**
     * Deactivates the MediaSession of the active player
     */
    override fun deactivateMediaSession() {
        getActivePlayer().deactivateMediaSession()
    }

    override fun release() {
        sourceLoader.cancel()
        localPlayer.release()
        castPlayer.setMetadataListener(null)
        castPlayer.release()
        castContext?.removeCastStateListener(this)
        audioPlayer.release()

        isAudioOnly = false
    }

    override fun setPlaybackSpeed(speed: Float) {
        getActivePlayer().setPlaybackSpeed(speed)
    }

    override fun getPlaybackSpeed(): Float {
        return getActivePlayer().getPlaybackSpeed()
    }

    override fun setBandwidthPolicy(bandwidthPolicy: BandwidthPolicy) {
        // Goes to the local or audio player even while casting, unlike the getter, which asks the
        // active player.
        getActiveLocalPlayer().setBandwidthPolicy(bandwidthPolicy)
    }

    override fun getBandwidthPolicy(): BandwidthPolicy {
        return getActivePlayer().getBandwidthPolicy()
    }

    override fun setStreamSessionId(streamId: String?) {
        getActivePlayer().setStreamSessionId(streamId)
    }

    override fun requestPreviewImage(positionMs: Long): Bitmap? {
        return getActivePlayer().requestPreviewImage(positionMs)
    }

    override fun requestPlaybackStats(): PlaybackStats {
        return getActivePlayer().requestPlaybackStats()
    }

    override fun hasNext(): Boolean {
        return getActivePlayer().hasNext()
    }

    override fun hasPrevious(): Boolean {
        return getActivePlayer().hasPrevious()
    }

    /**
     * Plays the next queue item
     */
    override fun playNext() {
        // Reads the item right after the queue head, relying on hasNext to keep headIndex + 1
        // within items. Nothing happens when no source has been loaded yet.
        if (getActivePlayer().hasNext()) {
            val queue = getActivePlayer().getQueue()
            val queueItem = queue.items[queue.headIndex + 1]
            val currentSource = resolvableSource

            if (currentSource != null) {
                val source = createResolvableSource(queueItem, currentSource)
                resolvableSource = source

                // When casting, the receiver advances its own queue and the stored source is still
                // updated for a later disconnect. Locally, the player is paused and the output is
                // told of a position change and the item being loaded; the new source is then
                // loaded with autoplay and the previous listener.
                if (getActivePlayer() is CastPlayer) {
                    castPlayer.playNext()
                } else {
                    getActivePlayer().pause()
                    playerOutput?.onPlayerEvent(DorisPlayerEvent.PositionChanged())
                    playerOutput?.onPlayerEvent(DorisPlayerEvent.PlaylistLoadItem(queueItem))
                    load(source, true, sourceResolverListener)
                }
            }
        }
    }

    /**
     * Plays the previous queue item
     */
    override fun playPrevious() {
        // Mirrors playNext with the item just before the head, relying on hasPrevious to keep
        // headIndex - 1 within items.
        if (getActivePlayer().hasPrevious()) {
            val queue = getActivePlayer().getQueue()
            val queueItem = queue.items[queue.headIndex - 1]
            val currentSource = resolvableSource

            if (currentSource != null) {
                val source = createResolvableSource(queueItem, currentSource)
                resolvableSource = source

                if (getActivePlayer() is CastPlayer) {
                    castPlayer.playPrevious()
                } else {
                    getActivePlayer().pause()
                    playerOutput?.onPlayerEvent(DorisPlayerEvent.PositionChanged())
                    playerOutput?.onPlayerEvent(DorisPlayerEvent.PlaylistLoadItem(queueItem))
                    load(source, true, sourceResolverListener)
                }
            }
        }
    }

    /**
     * Plays directly the queue item of that content ID
     */
    override fun playFromQueue(contentId: String?) {
        // Matches the first queue item whose id equals contentId; if there is no match, nothing
        // happens.
        val queueItem = getActivePlayer().getQueue().items.find { it.id == contentId }

        if (queueItem != null) {
            val currentSource = resolvableSource

            if (currentSource != null) {
                val source = createResolvableSource(queueItem, currentSource)
                resolvableSource = source

                if (getActivePlayer() is CastPlayer) {
                    castPlayer.playFromQueue(contentId)
                } else {
                    getActivePlayer().pause()
                    playerOutput?.onPlayerEvent(DorisPlayerEvent.PositionChanged())
                    playerOutput?.onPlayerEvent(DorisPlayerEvent.PlaylistLoadItem(queueItem))
                    load(source, true, sourceResolverListener)
                }
            }
        }
    }

    /**
     * Copies the previous source with the queue item's id and a start of 0. The languages of the
     * active player's selected tracks take priority, and when a track or its language is missing,
     * the previous list is kept; for example, an audio track in "en" with no subtitle gives audio
     * ["en"] and the old text languages.
     */
    private fun createResolvableSource(queueItem: QueueItem, prevResolvableSource: ResolvableSource): ResolvableSource {
        val preferredAudioLanguage = getActivePlayer().getSelectedAudioTrack()?.language
        val preferredAudioLanguages = if (preferredAudioLanguage != null) {
            ImmutableList.of(preferredAudioLanguage)
        } else {
            prevResolvableSource.preferredAudioLanguages
        }

        val preferredSubtitleLanguage = getActivePlayer().getSelectedSubtitleTrack()?.language
        val preferredTextLanguages = if (preferredSubtitleLanguage != null) {
            ImmutableList.of(preferredSubtitleLanguage)
        } else {
            prevResolvableSource.preferredTextLanguages
        }

        return ResolvableSource.Builder(prevResolvableSource)
            .setId(queueItem.id)
            .setStartFrom(0)
            .setPreferredAudioLanguages(preferredAudioLanguages)
            .setPreferredTextLanguages(preferredTextLanguages)
            .build()
    }

    override fun getQueue(): Queue = getActivePlayer().getQueue()

    override fun isStopped(): Boolean {
        return getActivePlayer().isStopped()
    }

    /**
     * Chooses the cast player when the state isActive, otherwise audioPlayer for audio-only
     * sources, otherwise localPlayer.
     */
    private fun getActivePlayer(): SimpleDorisPlayer {
        return if (currentCastState.isActive()) {
            castPlayer
        } else if (isAudioOnly) {
            audioPlayer
        } else {
            localPlayer
        }
    }

    /**
     * Ignores the cast state; it is used to reach the non-cast player during cast switches and for
     * the bandwidth policy.
     */
    private fun getActiveLocalPlayer(): SimpleDorisPlayer {
        return if (isAudioOnly) {
            audioPlayer
        } else {
            localPlayer
        }
    }

    /**
     * Uses the same isActive check as getActivePlayer; audio-only playback has no separate mode
     * and maps to local.
     */
    private val activePlaybackMode: PlaybackMode
        get() {
            return if (currentCastState.isActive()) {
                PlaybackMode.cast
            } else {
                PlaybackMode.local
            }
        }

    /**
     * The disconnect test compares against the old state, so it must be computed before
     * currentCastState is overwritten. Any move from connecting or connected to a not-connected
     * state counts as a disconnect; otherwise only CONNECTING and CONNECTED trigger work. The
     * state is updated first, so the handlers' getActivePlayer and bindOutput calls see the new
     * value.
     */
    override fun onCastStateChanged(state: Int) {
        val nextCastState = CastState.from(state)
        val disconnectedFromCastState = currentCastState.isConnectedOrConnecting() && nextCastState.isNotConnected()
        currentCastState = nextCastState

        if (disconnectedFromCastState) {
            disconnectedFromCast()
        } else {
            when (nextCastState) {
                CastState.CONNECTING -> connectingToCast()
                CastState.CONNECTED -> connectedToCast()
                else -> {
                }
            }
        }
    }

    /**
     * Reads whether the local side is still playing before stopping it; stopping first would make
     * isStopped true and suppress the reload once connected. The output moves to the cast player
     * before the stop.
     */
    private fun connectingToCast() {
        reloadAfterConnectedToCast = !getActiveLocalPlayer().isStopped()

        playerOutput?.onPlayerEvent(DorisPlayerEvent.CastConnecting)
        bindOutput(playerOutput)
        getActiveLocalPlayer().stop()
    }

    /**
     * Moves the ad listener to the cast player and, if the local side was playing, reloads the
     * stored source there from the same point with the same subtitle and audio languages. The
     * local surface is hidden in either case.
     */
    private fun connectedToCast() {
        adListener?.let { bindAdEventListener(it) }
        playerOutput?.onPlayerEvent(DorisPlayerEvent.CastConnected)
        val activePlayer = getActiveLocalPlayer()

        if (reloadAfterConnectedToCast) {
            // For a live source with a limited seek range, the position is made absolute by adding
            // originalStartTimeMs (for example, 1,000,000 + 30,000 gives 1,030,000). Other live
            // sources add the window start time to the local player's content position in the
            // timeline; non-live sources use the plain current position.
            val currentPositionMs = if (resolvableSource?.isLive == true) {
                val limitedSeekRange = resolvableSource?.limitedSeekRange

                if (resolvableSource != null && limitedSeekRange != null) {
                    limitedSeekRange.originalStartTimeMs + activePlayer.getCurrentPosition()
                } else {
                    activePlayer.getWindowStartTime() + localPlayer.getContentPositionInTimeline()
                }
            } else {
                activePlayer.getCurrentPosition()
            }

            val currentSubtitleTrack = activePlayer.getSelectedSubtitleTrack()
            val currentAudioTrack = activePlayer.getSelectedAudioTrack()

            reloadInternal(
                resumePositionMs = currentPositionMs,
                textTrack = currentSubtitleTrack,
                audioTrack = currentAudioTrack
            )
        }

        // Hidden after the reload is requested; disconnectedFromCast makes it visible again.
        activePlayer.getSurfaceView()?.setVisibility(View.GONE)
    }

    /**
     * Returns the ad listener and output to the local side. If the cast player was still playing
     * or a load was in progress, it then resumes the same content locally from the cast position
     * and languages.
     */
    private fun disconnectedFromCast() {
        adListener?.let { bindAdEventListener(it) }
        playerOutput?.onPlayerEvent(DorisPlayerEvent.CastDisconnected)
        bindOutput(playerOutput)

        if (!castPlayer.isStopped() || sourceLoader.isLoading()) {
            val activeResolveSource = resolvableSource
            val activeLimitedSeekRange = activeResolveSource?.limitedSeekRange

            // Uses the same limited-seek-range offset as connectedToCast; for example,
            // originalStartTimeMs 500,000 and a cast position of 20,000 give 520,000. Without a
            // range, the cast position is used as is.
            val currentPositionMs = if (activeResolveSource != null && activeLimitedSeekRange != null) {
                activeLimitedSeekRange.originalStartTimeMs + castPlayer.getCurrentPosition()
            } else {
                castPlayer.getCurrentPosition()
            }
            val currentSubtitleTrack = castPlayer.getSelectedSubtitleTrack()
            val currentAudioTrack = castPlayer.getSelectedAudioTrack()

            // When no source is stored, one is built from the current session's remote media
            // client so that there is something to reload.
            if (resolvableSource == null) {
                resolvableSource = castContext?.sessionManager?.currentCastSession
                    ?.remoteMediaClient?.let {
                        CastUtil.createResolvableSource(it)
                    }
            }
            // Stopped only after its position and tracks have been read, since those values come
            // from the cast player.
            castPlayer.stop()

            reloadInternal(
                resumePositionMs = currentPositionMs,
                textTrack = currentSubtitleTrack,
                audioTrack = currentAudioTrack
            )
        }

        getActiveLocalPlayer().getSurfaceView()?.setVisibility(View.VISIBLE)
    }

    /**
     * Does nothing when no source is stored. The stored source is replaced, so the new start
     * position and languages also become the base for later reloads.
     */
    private fun reloadInternal(
        resumePositionMs: Long = 0L,
        textTrack: Track? = null,
        audioTrack: Track? = null
    ) {
        // Rebuilds the current source with the resume position and the track languages, then loads it again
        resolvableSource = resolvableSource?.let { ResolvableSource.Builder(it)
            .setStartFrom(resumePositionMs)
            .setPreferredTextLanguages(textTrack?.language?.let { ImmutableList.of(it) })
            .setPreferredAudioLanguages(audioTrack?.language?.let { ImmutableList.of(it) })
            .build()
        }

        resolvableSource?.let {
            // Always autoplays and reuses the last load listener.
            load(it, true, sourceResolverListener)
        }
    }

    fun onStart() {
        getActivePlayer().activateMediaSession()
    }

    fun onStop() {
        // Acts only when the active player is an ExoDoris; cast and audio playback are left
        // running.
        if (getActivePlayer() is ExoDoris) {
            getActivePlayer().deactivateMediaSession()
            getActivePlayer().pause()
        }
    }

    fun onDestroy() {
        release()
    }

    /**
     * Used to determine the type of playback mode this player is currently in
     */
    enum class PlaybackMode {
        /**
         * Plays through [ExoDoris] or the audio player
         */
        local,

        /**
         * Plays through [CastPlayer]
         */
        cast
    }

    companion object {
        val TAG: String = "DorisMultiPlayer"
    }
}
