/*
 * Drives playback on a Cast receiver through the Cast framework's RemoteMediaClient and exposes it
 * as a SimpleDorisPlayer. load turns a Source and its extra bundle into a MediaLoadRequestData
 * with JSON custom data; when no session is connected, the source is parked and loaded again from
 * onSessionStarted. Session callbacks attach and detach the remote client, the progress listener
 * and the messenger, and rebuild the ad session manager. onStatusUpdated maps receiver player
 * states to State changes and rebuilds the track list, while onProgressUpdated reports positions
 * scaled through castAdSessionAdapter. The shared isPreparing flag makes the first PLAYING or
 * PAUSED status after a load or session change emit PREPARED once.
 */
package com.alletec.doris.chromecast

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.media3.common.AdViewProvider
import androidx.media3.common.C
import androidx.media3.common.endeavor.ExoConfig
import androidx.media3.common.util.Log
import com.alletec.doris.DorisPlayerOutput
import com.alletec.doris.SimpleDorisPlayer
import com.alletec.doris.chromecast.auth.CastAuthManager
import com.alletec.doris.chromecast.auth.messenger.CastMessenger
import com.alletec.doris.chromecast.auth.messenger.handler.CastAuthMessageHandler
import com.alletec.doris.chromecast.customdata.CastCustomData
import com.alletec.doris.chromecast.metadata.CastMetadataFetcher
import com.alletec.doris.chromecast.util.CastAdSessionAdapter
import com.alletec.doris.chromecast.util.CastUtil
import com.alletec.doris.chromecast.util.SessionManagerListenerAdapter
import com.alletec.doris.common.ad.AdGlobalSettings
import com.alletec.doris.common.ad.sdk.AdvertBreak
import com.alletec.doris.common.ad.sdk.AdvertNonLinearClip
import com.alletec.doris.common.ad.sdk.AdvertSession
import com.alletec.doris.common.ad.sdk.AdvertSession.AdvertInfo
import com.alletec.doris.common.ad.sdk.AdvertSession.AdvertMarkers
import com.alletec.doris.common.ad.sdk.AdvertSessionManager.AnalyticEvent
import com.alletec.doris.common.ad.sdk.AdvertSessionManager.AnalyticEvent.firstQuartile
import com.alletec.doris.common.ad.sdk.AdvertSessionManager.AnalyticEvent.midpoint
import com.alletec.doris.common.ad.sdk.AdvertSessionManager.AnalyticEvent.thirdQuartile
import com.alletec.doris.common.ad.sdk.AdvertSessionManager.EventListener
import com.alletec.doris.common.ad.sdk.AdvertSessionManager.SessionError
import com.alletec.doris.common.ad.ui.DorisAdOverlayView
import com.alletec.doris.entity.AdProvider
import com.alletec.doris.entity.AdType
import com.alletec.doris.entity.DorisAdEvent
import com.alletec.doris.entity.DorisAdMarkers
import com.alletec.doris.entity.DorisCastError
import com.alletec.doris.entity.DorisPlayerEvent
import com.alletec.doris.entity.Queue
import com.alletec.doris.entity.SeekInterval
import com.alletec.doris.entity.Source
import com.alletec.doris.entity.State
import com.alletec.doris.entity.Track
import com.alletec.doris.entity.VideoType
import com.alletec.doris.internal.DorisAdHandler
import com.alletec.doris.internal.DorisSessionPolicy
import com.alletec.doris.internal.TimelineConverter
import com.alletec.doris.internal.preview.BIFReader
import com.alletec.doris.internal.preview.SeekPreviewProvider
import com.alletec.doris.internal.toAdBreakEnded
import com.alletec.doris.internal.toAdBreakStarted
import com.alletec.doris.internal.toAdEnded
import com.alletec.doris.internal.toAdFirstQuartile
import com.alletec.doris.internal.toAdMidpoint
import com.alletec.doris.internal.toAdStarted
import com.alletec.doris.internal.toAdThirdQuartile
import com.alletec.doris.service.LocalizationService
import com.alletec.doris.service.ServiceContainer
import com.alletec.doris.sourceresolver.data.ContentMetadata
import com.alletec.doris.trackselection.TrackBuilder
import com.alletec.doris.utils.onStateChanged
import com.alletec.doris.utils.openClickThroughUrl
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.framework.media.RemoteMediaClient.MediaChannelResult
import com.google.android.gms.common.api.ResultCallback
import com.google.gson.Gson
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.json.JSONArray
import org.json.JSONObject

/**
 * One instance is registered as remote-client callback, progress listener, session-manager
 * listener, overlay listener and ad event listener, so all of those callbacks arrive here; release
 * removes the listener registrations made here.
 */
class CastPlayer(
    context: Context,
    isChromecastEnabled: Boolean = true,
    private val castAuthManager: CastAuthManager,
    private val castPlayerSettings: CastPlayerSettings,
    private val adOverlayView: DorisAdOverlayView,
    serviceContainer: ServiceContainer,
    private val adViewProvider: AdViewProvider? = null
) : RemoteMediaClient.Callback(), RemoteMediaClient.ProgressListener, SimpleDorisPlayer, SessionManagerListenerAdapter,
    DorisAdOverlayView.Listener, EventListener {

    private val localizationService: LocalizationService = serviceContainer.localizationService
    private var adListener: EventListener? = null
    private val adType: AdType = AdType.CAST_AD
    /**
     * Defaults to YO_SPACE and is reassigned on each load that actually sends media to the
     * receiver; the value is passed to adHandler and to every ad-started event.
     */
    private var adProvider: AdProvider = AdProvider.YO_SPACE
    /**
     * Assigned only on a fresh load; when the same source is already playing, load returns first
     * and the previous value stays.
     */
    private var adGlobalSettings: AdGlobalSettings? = null
    /**
     * Its session manager is replaced on each createAdvertSessionManager call and cleared to null
     * in release.
     */
    private val adHandler: DorisAdHandler = DorisAdHandler(TimelineConverter(), null)
    /**
     * Filled only by the refreshQueueItems callback; stays null, and getQueue returns Queue.EMPTY,
     * until the messenger first answers.
     */
    private var currentQueue: Queue? = null
    /**
     * Keyed by content id, with values parsed as Int queue item ids in playFromQueue.
     */
    private var contentIdToQueueItemIdMap: Map<String, String>? = null
    private val trackBuilder = TrackBuilder(localizationService)
    /**
     * obtainCastContext can yield null; then sessionManager is null too and load always parks the
     * source, because no current session is ever found.
     */
    private val castContext: CastContext? = CastUtil.obtainCastContext(context)
    private val sessionManager: SessionManager? = castContext?.sessionManager

    /**
     * Parked by load while no session is connected and replayed from onSessionStarted; stop,
     * onSessionEnded and a connected load clear both fields.
     */
    private var pendingSource: Source? = null
    private var pendingExtra: Bundle? = null

    /**
     * Null until a Cast session is attached; every playback call goes through ?., so without a
     * session they do nothing and position reads fall back to 0.
     */
    private var remoteMediaClient: RemoteMediaClient? = null

    /**
     * Last receiver state seen by onStatusUpdated, so states are only emitted on change; isStopped
     * reads it together with idleReason.
     */
    private var mediaPlayerState = MediaStatus.PLAYER_STATE_IDLE
    private var idleReason = MediaStatus.IDLE_REASON_NONE

    /**
     * Created only in init, so with chromecast disabled it stays null and queue refresh and
     * authentication listening never run.
     */
    private var castMessenger: CastMessenger? = null

    // Modular components for ad and track handling
    private val castAdSessionAdapter = CastAdSessionAdapter()
    private val castTrackSelector = CastTrackSelector(
        localizationService,
        castPlayerSettings.subtitlesPolicy
    )
    private val castMetadataFetcher = CastMetadataFetcher()

    private var seekPreviewProvider: SeekPreviewProvider? = null
    /**
     * True while a load, queue jump or session change is pending. The first PLAYING or PAUSED
     * status afterwards emits PREPARED and CastStartedPlaying once and clears it; until then
     * onProgressUpdated drops updates with positive progress.
     */
    private var isPreparing = true
    private var output: DorisPlayerOutput? = null
    private var onMetadataListener: OnMetadataListener? = null
    private val compositeDisposable = CompositeDisposable()

    /**
     * When chromecast is disabled, no session listener is registered, so no session callback ever
     * reaches this player.
     */
    init {
        if (isChromecastEnabled) {
            init()
        }
    }

    /**
     * The listener is added before the current session is read, so a session that is already
     * connected is attached here, and later ones through the session callbacks.
     */
    private fun init() {
        sessionManager?.addSessionManagerListener(this)
        val session = sessionManager?.currentCastSession
        // Authentication failures reach the output as an authError event; the output may still be
        // null at that point, and the event is then dropped.
        castMessenger = CastMessenger(castAuthManager, object : CastAuthMessageHandler.ErrorListener {
            override fun onError(throwable: Throwable) {
                Log.d(TAG, "Error during authentication: $throwable")
                output?.onPlayerEvent(DorisPlayerEvent.Error(DorisCastError.authError))
            }
        })
        if (session != null) {
            remoteMediaClient = session.remoteMediaClient
            remoteMediaClient?.registerCallback(this)
            // The progress listener is called about every 1000 ms, the update interval in
            // milliseconds taken by the Cast API.
            remoteMediaClient?.addProgressListener(this, 1000)
            // Seeds the last known state, so the first onStatusUpdated only emits a change if the
            // receiver moved on.
            mediaPlayerState = remoteMediaClient?.playerState ?: MediaStatus.PLAYER_STATE_IDLE

            // Initialize modular components with remoteMediaClient
            castAdSessionAdapter.setMediaClient(remoteMediaClient)
            castTrackSelector.setMediaClient(remoteMediaClient)

            // Must follow setMediaClient, because the ad manager is created by the adapter from
            // its current media client.
            createAdvertSessionManager()
            castMessenger?.startListening(session)
        }
    }

    /**
     * Builds a fresh ad session manager from the adapter and installs it in adHandler with the
     * three policy flags and the cast ad type. Runs from init, after each successful load and on
     * session start and resume, so listeners must be re-added to every new manager.
     */
    private fun createAdvertSessionManager() {
        val session = castAdSessionAdapter.createAdvertSessionManager()
        val config = DorisSessionPolicy(
            true,
            true,
            false,
            adType
        )
        adHandler.setSessionManager(config, session)
        session?.addEventListener(this)
        // Keeps an external listener set through setAdEventListener attached across manager
        // rebuilds.
        adListener?.let { session?.addEventListener(it) }
    }

    fun setMetadataListener(onMetadataListener: OnMetadataListener?) {
        this.onMetadataListener = onMetadataListener
    }

    /**
     * Parks the source when no connected session exists. Otherwise it builds the request, skips
     * reloading media the receiver already plays, and sends a fresh load, then chooses the ad
     * provider.
     */
    override fun load(source: Source, extra: Bundle?) {
        val session = sessionManager?.currentSession
        // A later onSessionStarted calls load again with the parked values, which passes this
        // check once the session is connected.
        if (session == null || !session.isConnected) {
            isPreparing = true
            // when session is not available, we store the pending source and extra
            // and wait for the session to become available before loading the media
            pendingSource = source
            pendingExtra = extra
            return
        }
        pendingSource = null
        pendingExtra = null

        val customData = CastCustomData.fromBundle(extra)
        // requireNotNull throws IllegalArgumentException when no CastCustomData comes out of the
        // extra, so connected loads need an extra carrying cast custom data.
        val requiredCustomData = requireNotNull(customData)
        // The overlay is configured even when the same source turns out to be playing, so its live
        // flag and ad settings follow the latest source.
        setupAdOverlayView(source)

        val customDataJson = buildMediaInfoCustomData(requiredCustomData, source)
        val mediaInfo = buildMediaInfo(source, customDataJson)
        val mediaLoadRequestData = buildMediaLoadRequestData(
            source = source,
            mediaInfo = mediaInfo
        )

        // Set before the same-source branch, which clears it again at once; for a real load the
        // next PLAYING or PAUSED status clears it.
        isPreparing = true
        // Avoids restarting media the receiver already plays; the states are then reported
        // directly instead of waiting for a status change.
        if (isSameSourcePlaying(source, requiredCustomData)) {
            handleSameSourcePlaying()
            return
        }

        // Reset for new media
        castAdSessionAdapter.reset()

        adGlobalSettings = source.adGlobalSettings

        loadMediaOnReceiver(mediaLoadRequestData, source)
        // AMT_SSAI sources use MEDIA_TAILOR; every other ad type, including none, keeps YO_SPACE.
        adProvider = if (Source.getAdType(source) == AdType.AMT_SSAI) {
            AdProvider.MEDIA_TAILOR
        } else {
            AdProvider.YO_SPACE
        }
        adHandler.setAdProvider(adProvider)
    }

    private fun setupAdOverlayView(source: Source) {
        adOverlayView.setListener(this)
        adOverlayView.setIsLive(source.isLive)
        adOverlayView.setAdGlobalSettings(source.adGlobalSettings)
    }

    /**
     * Serializes the custom data with Gson and parses it back into a JSONObject so
     * receiver-specific keys can be appended. For example, preferredTextLanguages ["en","fr"] adds
     * "initialTextTrack": [{"lang":"en"},{"lang":"fr"}]. A null list omits the key, and an empty
     * list sends an empty array.
     */
    private fun buildMediaInfoCustomData(
        customData: CastCustomData,
        source: Source
    ): JSONObject {
        val json = Gson().toJson(customData, CastCustomData::class.java)
        val customDataJson = JSONObject(json)
        source.preferredTextLanguages?.let { languages ->
            val array = JSONArray()
            for (i in languages) {
                array.put(JSONObject().put("lang", i))
            }
            customDataJson.put("initialTextTrack", array)
        }
        source.preferredAudioLanguages?.let { languages ->
            val array = JSONArray()
            for (i in languages) {
                array.put(JSONObject().put("lang", i))
            }
            customDataJson.put("initialAudioTrack", array)
        }
        return customDataJson
    }

    private fun buildMediaInfo(source: Source, customData: JSONObject): MediaInfo {
        // Sent without titles or images; display metadata is obtained later in onMetadataUpdated.
        val mediaMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC)
        // A null source id becomes content id "0"; isSameSourcePlaying compares against the raw
        // source.id, so such a source never counts as already playing.
        return MediaInfo.Builder(source.id ?: "0")
            .setStreamType(if (source.isLive) MediaInfo.STREAM_TYPE_LIVE else MediaInfo.STREAM_TYPE_BUFFERED)
            .setMetadata(mediaMetadata)
            .setCustomData(customData)
            .build()
    }

    private fun buildMediaLoadRequestData(
        source: Source,
        mediaInfo: MediaInfo
    ): MediaLoadRequestData {
        // Autoplay follows shouldPlayWhenReady, so a source that should not play when ready ends
        // up PAUSED after loading.
        val requestBuilder = MediaLoadRequestData.Builder()
            .setMediaInfo(mediaInfo)
            .setAutoplay(source.shouldPlayWhenReady())
        val requestCustomData = JSONObject().apply {
            // Sent in every request's custom data, alongside any live options.
            put("supportedReceiverVersion", "3.8.0")
        }
        // Live streams pass their start point and seek limits through request custom data; VOD
        // passes resumePosition in milliseconds as the load's current time.
        if (source.isLive) {
            appendMediaLoadRequestLiveCustomData(requestCustomData, source)
        } else {
            requestBuilder.setCurrentTime(source.resumePosition)
        }
        requestBuilder.setCustomData(requestCustomData)
        return requestBuilder.build()
    }

    /**
     * Adds seekableRangeLimits with "start" always and "end" only when the end is set; an end of
     * C.TIME_UNSET with start 5_000 gives {"start":5000}. The resume position goes in as whole
     * seconds under currentDate.
     */
    private fun appendMediaLoadRequestLiveCustomData(
        customData: JSONObject,
        source: Source
    ): JSONObject {
        source.limitedSeekRange?.let { limitedSeekRange ->
            val range = JSONObject()
            range.put("start", limitedSeekRange.originalStartTimeMs)
            if (limitedSeekRange.originalEndTimeMs != C.TIME_UNSET) {
                range.put("end", limitedSeekRange.originalEndTimeMs)
            }
            customData.put("seekableRangeLimits", range)
        }
        if (source.hasResumePosition()) {
            // Integer division truncates, so a resume position of 90_500 ms becomes 90.
            customData.put("currentDate", source.resumePosition / 1_000)
        }
        return customData
    }

    /**
     * True only when the receiver has media, its content id equals source.id, it is not idle, and
     * the seekableRangeLimits parsed from the receiver's custom data equal the new ones. Any
     * missing status or media info returns false, which forces a reload.
     */
    private fun isSameSourcePlaying(source: Source, customData: CastCustomData): Boolean {
        val mediaStatus = remoteMediaClient?.mediaStatus ?: return false
        val currentItem = mediaStatus.mediaInfo ?: return false
        val currentCustomData = CastUtil.parseCastCustomData(currentItem)
        return currentItem.contentId == source.id && remoteMediaClient?.playerState != MediaStatus.PLAYER_STATE_IDLE &&currentCustomData?.seekableRangeLimits == customData.seekableRangeLimits
    }

    /**
     * Emits CastStartedPlaying and PREPARED, then PLAYING or PAUSED from the receiver's current
     * state; buffering or other states add nothing. It clears isPreparing so the next status
     * update does not emit PREPARED again, and refreshes the queue.
     */
    private fun handleSameSourcePlaying() {
        output?.onPlayerEvent(DorisPlayerEvent.CastStartedPlaying)
        isPreparing = false
        output?.onStateChanged(State.PREPARED)
        val state = remoteMediaClient?.playerState
        if (state == MediaStatus.PLAYER_STATE_PLAYING) {
            output?.onStateChanged(State.PLAYING)
        } else if (state == MediaStatus.PLAYER_STATE_PAUSED){
            output?.onStateChanged(State.PAUSED)
        }
        Log.d(TAG, "Ignoring loading the same source.")
        refreshQueueItems()
    }

    /**
     * Emits LOADING before sending the request. On success it reattaches the adapter and track
     * selector to the client, applies the smart subtitle preference and rebuilds the ad manager
     * for the new media; on failure it logs the status code and emits loadError. Without a client
     * no request and no callback happen, and LOADING stays the last state.
     */
    private fun loadMediaOnReceiver(mediaLoadRequestData: MediaLoadRequestData, source: Source) {
        output?.onStateChanged(State.LOADING)
        val pendingResult = remoteMediaClient?.load(mediaLoadRequestData)
        pendingResult?.setResultCallback(object : ResultCallback<MediaChannelResult> {
            override fun onResult(result: MediaChannelResult) {
                if (result.status.isSuccess) {
                    // Reinitialize everything after successful load
                    castAdSessionAdapter.setMediaClient(remoteMediaClient)
                    castTrackSelector.initializeForPlayback(remoteMediaClient, source.preferredSmartSubtitles)
                    createAdvertSessionManager()
                    return
                }
                Log.e(TAG, "Load failed: ${result.status.statusCode}")
                output?.onPlayerEvent(DorisPlayerEvent.Error(DorisCastError.loadError))
            }
        })
    }

    /**
     * The same output is shared with adHandler and the track selector; while it is null, all
     * events are dropped.
     */
    override fun setOutput(output: DorisPlayerOutput?) {
        adHandler.setDorisPlayerOutput(output)
        castTrackSelector.setDorisPlayerOutput(output)
        this.output = output
    }

    /**
     * The play request goes out regardless; AdResumed is only reported while an ad plays.
     */
    override fun play() {
        remoteMediaClient?.play()
        if (isPlayingAd) {
            adHandler.handleAdEvent(DorisAdEvent.AdResumed())
        }
    }

    /**
     * The pause request goes out regardless; AdPaused is only reported while an ad plays.
     */
    override fun pause() {
        remoteMediaClient?.pause()
        if (isPlayingAd) {
            adHandler.handleAdEvent(DorisAdEvent.AdPaused())
        }
    }

    /**
     * Clearing the parked source keeps a later session start from loading media that was stopped
     * before the session connected.
     */
    override fun stop() {
        pendingExtra = null
        pendingSource = null
        remoteMediaClient?.stop()
    }

    override fun seekForward() {
        seekBy(seekInterval.seekForwardIntervalMs)
    }

    override fun seekBack() {
        seekBy(seekInterval.seekBackwardIntervalMs)
    }

    /**
     * Chosen on each call from the receiver's live flag; without a client the VOD interval is
     * used.
     */
    private val seekInterval: SeekInterval
        get() {
            return if (remoteMediaClient?.isLiveStream == true) {
                castPlayerSettings.seekIntervalLive
            } else {
                castPlayerSettings.seekIntervalVod
            }
        }

    /**
     * Live streams seek to the live edge through an infinite seek and VOD seeks to 0. oldPosition
     * is taken before the seek, and SeekEnded reports it with the position read when
     * CastUtil.onSeekComplete runs the callback.
     */
    override fun seekToDefaultPosition() {
        val oldPosition = currentPosition
        val pendingResult = if (remoteMediaClient?.isLiveStream == true) {
            remoteMediaClient?.seek(MediaSeekOptions.Builder()
                .setIsSeekToInfinite(true)
                .build()
            )
        } else {
            remoteMediaClient?.seek(MediaSeekOptions.Builder()
                .setPosition(0L)
                .build()
            )
        }

        CastUtil.onSeekComplete(pendingResult) {
            output?.onPlayerEvent(DorisPlayerEvent.SeekEnded(oldPosition, currentPosition))
        }
    }

    /**
     * positionMs is in seekbar coordinates; the adapter converts it to a playhead position before
     * the receiver seeks there.
     */
    override fun seekTo(positionMs: Long) {
        val oldPosition = currentPosition
        val seekPosition = castAdSessionAdapter.scaleSeekbarToPlayheadMs(positionMs)
        val mediaSeekOptions = MediaSeekOptions.Builder()
            .setPosition(seekPosition)
            .build()

        val pendingResult = remoteMediaClient?.seek(mediaSeekOptions)

        CastUtil.onSeekComplete(pendingResult) {
            output?.onPlayerEvent(DorisPlayerEvent.SeekEnded(oldPosition, currentPosition))
        }
    }

    /**
     * Adds the delta to the raw approximate stream position without adapter scaling, so the jump
     * counts ad time; 60_000 plus 10_000 seeks to 70_000. A negative result is not clamped here.
     * Without a client the base is 0.
     */
    override fun seekBy(relativeMs: Long) {
        val oldPosition = currentPosition

        val currentStreamPosition = remoteMediaClient?.approximateStreamPosition ?: 0
        val seekPosition = currentStreamPosition + relativeMs

        val mediaSeekOptions = MediaSeekOptions.Builder()
            .setPosition(seekPosition)
            .build()

        val pendingResult = remoteMediaClient?.seek(mediaSeekOptions)

        CastUtil.onSeekComplete(pendingResult) {
            output?.onPlayerEvent(DorisPlayerEvent.SeekEnded(oldPosition, currentPosition))
        }
    }

    /**
     * Only marks the player as preparing and emits CastConnected, so the next PLAYING or PAUSED
     * status emits PREPARED.
     */
    override fun setResumePosition(positionMs: Long) {
        //TODO implement resume position
        isPreparing = true
        output?.onPlayerEvent(DorisPlayerEvent.CastConnected)
    }

    /**
     * The selector returns the tracks that changed; audio ones emit AudioTrackSelected, subtitle
     * ones SubtitleTrackSelected, others nothing, and a null result emits nothing.
     */
    override fun selectTrack(track: Track) {
        val tracks = castTrackSelector.selectTrack(track)
        tracks?.forEach {
            when {
                it.isAudio -> output?.onPlayerEvent(DorisPlayerEvent.AudioTrackSelected(it))
                it.isSubtitle -> output?.onPlayerEvent(DorisPlayerEvent.SubtitleTrackSelected(it))
            }
        }
    }

    override fun getTracks(): List<Track> = castTrackSelector.getTracks()

    /**
     * Maps the receiver's audio and text tracks to Track values, marking those whose id is in
     * activeTrackIds as selected, and remembers the last selected audio track. An OFF option goes
     * first only when the selector has no subtitle policy for that audio language, selected when
     * no subtitle is active. For example, active [1] over audio 1 and texts 2 and 3 gives OFF
     * (selected), then the three tracks.
     */
    private fun buildTracks(
        rm: RemoteMediaClient?,
        trackSelector: CastTrackSelector,
        builder: TrackBuilder
    ): List<Track> {
        val mediaInfo = rm?.mediaInfo
        val tracks = mediaInfo?.mediaTracks
        val activeTrackIds = rm?.mediaStatus?.activeTrackIds
        val result = mutableListOf<Track>()

        var bestAudioTrack: Track? = null
        var isSubtitleSelected = false

        val validTracks = tracks?.filter {
            // Video and other track types are left out of the list.
            it.type == MediaTrack.TYPE_TEXT || it.type == MediaTrack.TYPE_AUDIO
        }

        validTracks?.forEach { castTrack ->
            val isSelected = activeTrackIds?.contains(castTrack.id) == true
            val domainTrack = builder.buildFromCastTrack(castTrack, isSelected)

            if (domainTrack.isSubtitle && domainTrack.isSelected) {
                isSubtitleSelected = true
            }

            if (domainTrack.isAudio && domainTrack.isSelected) {
                bestAudioTrack = domainTrack
            }

            result.add(domainTrack)
        }

        // The OFF option is only offered when no subtitle policy applies to the selected audio language
        val predefinedSetting = trackSelector.getSubtitlePolicyForAudio(bestAudioTrack?.language)

        if (predefinedSetting == null) {
            val offTrack = builder.createOffOption(isSelected = !isSubtitleSelected)
            result.add(0, offTrack)
        }

        return result
    }

    override fun getSelectedSubtitleTrack(): Track? {
        return castTrackSelector.getSelectedSubtitleTrack()
    }

    override fun getSelectedAudioTrack(): Track? {
        return castTrackSelector.getSelectedAudioTrack()
    }

    override fun getAdGlobalSettings(): AdGlobalSettings? {
        return adGlobalSettings
    }

    override fun getNonLinearAdverts(): List<AdvertNonLinearClip> {
        // Each ad query reads the adapter's current manager session and falls back to an empty
        // list or null when there is none.
        return castAdSessionAdapter.adSdkManager?.session?.nonLinearAdverts?.toList() ?: emptyList()
    }

    override fun getAdBreaks(): List<AdvertBreak> {
        return castAdSessionAdapter.adSdkManager?.session?.advertBreaks?.toList() ?: emptyList()
    }

    override fun getCurrentAdBreak(): AdvertBreak? {
        return castAdSessionAdapter.adSdkManager?.session?.currentBreak
    }

    /**
     * Removing the previous listener clears the field; the new one is added to the current manager
     * and stored so createAdvertSessionManager re-adds it to later managers.
     */
    override fun setAdEventListener(listener: EventListener) {
        adListener?.let { removeAdEventListener(it) }
        castAdSessionAdapter.adSdkManager?.addEventListener(listener)
        adListener = listener
    }

    /**
     * Clears adListener whichever listener is passed in.
     */
    override fun removeAdEventListener(listener: EventListener) {
        castAdSessionAdapter.adSdkManager?.removeEventListener(listener)
        adListener = null
    }

    override fun getContentTimeFromStreamTime(
        streamTimeMs: Long,
        timeApplyLimitedSeekRange: Boolean
    ): Long {
        //TODO timeApplyLimitedSeekRange?
        return castAdSessionAdapter.scaleTimelineToSeekbarMs(streamTimeMs)
    }

    override fun getStreamTimeFromContentTime(
        contentTimeMs: Long,
        timeApplyLimitedSeekRange: Boolean
    ): Long {
        //TODO timeApplyLimitedSeekRange?
        return castAdSessionAdapter.scaleSeekbarToTimelineMs(contentTimeMs)
    }

    override fun getPlayheadTimeFromStreamTime(streamTimeMs: Long): Long {
        return castAdSessionAdapter.scaleTimelineToPlayheadMs(streamTimeMs)
    }

    override fun getStreamTimeFromPlayheadTime(playheadTimeMs: Long): Long {
        return castAdSessionAdapter.scalePlayheadToTimelineMs(playheadTimeMs)
    }

    /**
     * Reads the playhead position, converts it to timeline time through getStreamPosition, then to
     * seekbar time.
     */
    override fun getCurrentPosition(): Long {
        val currentTimeline = getStreamPosition(false)
        return castAdSessionAdapter.scaleTimelineToSeekbarMs(currentTimeline)
    }

    /**
     * Reported as the current position.
     */
    override fun getBufferedPosition(): Long = currentPosition

    /**
     * The adapter's window duration is converted from timeline to seekbar time.
     */
    override fun getDuration(): Long {
        val duration = getStreamDuration(false)
        return castAdSessionAdapter.scaleTimelineToSeekbarMs(duration)
    }

    /**
     * During an ad break it returns the break start converted to seekbar time, so the content
     * position stays put through the ads.
     */
    override fun getContentPosition(): Long {
        // use the position of seek bar (exclude ad breaks)
        currentAdBreak?.let {
            return castAdSessionAdapter.scalePlayheadToSeekbarMs(it.startMs)
        }
        return currentPosition
    }

    override fun getContentBufferedPosition(): Long = contentPosition

    override fun getContentDuration(): Long = duration

    override fun getStreamPosition(timeApplyLimitedSeekRange: Boolean): Long {
        //TODO timeApplyLimitedSeekRange?
        val streamTime = remoteMediaClient?.approximateStreamPosition ?: 0
        return castAdSessionAdapter.scalePlayheadToTimelineMs(streamTime)
    }

    override fun getStreamBufferedPosition(timeApplyLimitedSeekRange: Boolean): Long {
        //TODO timeApplyLimitedSeekRange?
        return getStreamPosition(timeApplyLimitedSeekRange)
    }

    override fun getStreamDuration(timeApplyLimitedSeekRange: Boolean): Long {
        //TODO timeApplyLimitedSeekRange?
        return castAdSessionAdapter.getWindowDurationMs()
    }

    override fun getWindowStartTime(): Long {
        // Converts timeline time 0 to a playhead position.
        return castAdSessionAdapter.scaleTimelineToPlayheadMs(0)
    }

    override fun isPlayingAd(): Boolean {
        return castAdSessionAdapter.isPlayingAd
    }

    override fun skipAd() {
        skipAdInternal()
    }

    private fun skipAdInternal() {
        remoteMediaClient?.skipAd()
    }

    override fun getCurrentVideoType(): VideoType {
        // Without a client or with non-live media, the result is VOD.
        if (remoteMediaClient?.isLiveStream == true) {
            // a live window of at least two minutes is treated as DVR
            if (castAdSessionAdapter.getWindowDurationMs() >= 120_000L) {
                return VideoType.LIVE_WITH_DVR
            }
            return VideoType.LIVE
        }
        return VideoType.VOD
    }

    /**
     * False without a queue, because headIndex then defaults to 0.
     */
    override fun hasPrevious(): Boolean = (currentQueue?.headIndex ?: 0) > 0

    /**
     * With 4 items, headIndex 2 gives 2 < 3, so true; without a queue it compares -1 < -1, so
     * false.
     */
    override fun hasNext(): Boolean = (currentQueue?.headIndex ?: -1) < (currentQueue?.items?.size ?: 0) - 1

    /**
     * Navigation is left to the receiver; the new queue state arrives through
     * onQueueStatusUpdated.
     */
    override fun playPrevious() {
        remoteMediaClient?.queuePrev(null)
    }

    override fun playNext() {
        remoteMediaClient?.queueNext(null)
    }

    /**
     * An unknown content id or a non-numeric queue item id does nothing; a jump sets isPreparing
     * so the next PLAYING or PAUSED status emits PREPARED.
     */
    override fun playFromQueue(contentId: String?) {
        contentIdToQueueItemIdMap?.get(contentId)?.toIntOrNull()?.let {
            remoteMediaClient?.queueJumpToItem(it, null)
            isPreparing = true
        }
    }

    override fun getQueue(): Queue = currentQueue ?: Queue.EMPTY

    override fun requestPreviewImage(positionMs: Long): Bitmap? {
        return seekPreviewProvider?.getImage(positionMs)
    }

    /**
     * Closes the preview reader, detaches the overlay and ad manager, removes the session and
     * remote-client registrations, stops the messenger and disposes subscriptions. Remote playback
     * is not stopped.
     */
    override fun release() {
        Log.d(TAG, "Release CastPlayer")
        seekPreviewProvider?.close()
        adOverlayView.setListener(null)
        adHandler.setSessionManager(null, null)

        sessionManager?.removeSessionManagerListener(this)

        castMessenger?.stopListening(null)

        remoteMediaClient?.unregisterCallback(this)
        remoteMediaClient?.removeProgressListener(this)

        compositeDisposable.dispose()
    }

    /**
     * Idle with reason CANCELED or NONE counts as stopped, which includes the initial state;
     * FINISHED, ERROR or INTERRUPTED while idle and every non-idle state do not.
     */
    override fun isStopped(): Boolean {
        return (mediaPlayerState == MediaStatus.PLAYER_STATE_IDLE
                && (idleReason == MediaStatus.IDLE_REASON_CANCELED
                || idleReason == MediaStatus.IDLE_REASON_NONE))
    }

    // <editor-fold desc="SessionManagerListenerAdapter overrides">
    override fun onSessionStarted(session: Session, sessionId: String) {
        // Set first so the PLAYING or PAUSED status that follows the session start emits PREPARED.
        isPreparing = true
        if (session is CastSession) {
            remoteMediaClient = session.remoteMediaClient
            remoteMediaClient?.registerCallback(this)
            remoteMediaClient?.addProgressListener(this, 1000)
            castMessenger?.startListening(session)

            // Initialize modular components
            castAdSessionAdapter.setMediaClient(remoteMediaClient)
            castTrackSelector.setMediaClient(remoteMediaClient)

            createAdvertSessionManager()
            // Syncs the adapter with whatever the receiver already reports before any parked load
            // runs.
            castAdSessionAdapter.onStatusUpdated()

            // load checks the connection again and clears the parked fields once it proceeds.
            pendingSource?.let {
                load(it, pendingExtra)
            }
        }
    }

    /**
     * Detaches everything and drops the client; a parked source is kept, so a later successful
     * start still loads it.
     */
    override fun onSessionStartFailed(session: Session, error: Int) {
        isPreparing = false
        remoteMediaClient?.unregisterCallback(this)
        remoteMediaClient?.removeProgressListener(this)
        castMessenger?.stopListening(session)
        remoteMediaClient = null
        castAdSessionAdapter.resetMediaClient()
        castTrackSelector.resetMediaClient()
    }

    /**
     * Clearing the parked source keeps an ended session from leading to a stale load on the next
     * session start.
     */
    override fun onSessionEnded(session: Session, error: Int) {
        isPreparing = false
        remoteMediaClient?.unregisterCallback(this)
        remoteMediaClient?.removeProgressListener(this)
        castMessenger?.stopListening(session)

        // Cleanup components
        castAdSessionAdapter.resetMediaClient()
        castTrackSelector.resetMediaClient()

        pendingSource = null
        pendingExtra = null
    }

    override fun onSessionResuming(session: Session, sessionId: String) {
        // Set while resuming; onSessionResumed or onSessionResumeFailed clears it again.
        isPreparing = true
    }

    override fun onSessionResumed(session: Session, wasSuspended: Boolean) {
        // Cleared, so playback that continues in the resumed session does not emit PREPARED again.
        isPreparing = false
        if (session is CastSession) {
            remoteMediaClient = session.remoteMediaClient
            remoteMediaClient?.registerCallback(this)
            remoteMediaClient?.addProgressListener(this, 1000)
            castMessenger?.startListening(session)

            // Reinitialize components with new session
            castAdSessionAdapter.setMediaClient(remoteMediaClient)
            castTrackSelector.setMediaClient(remoteMediaClient)

            createAdvertSessionManager()
            // Re-reads the receiver status for the adapter, since media may already be playing in
            // the resumed session.
            castAdSessionAdapter.onStatusUpdated()
        }
    }

    /**
     * Detaches the callbacks, messenger and components; the parked source is left as it is.
     */
    override fun onSessionResumeFailed(session: Session, error: Int) {
        isPreparing = false
        remoteMediaClient?.unregisterCallback(this)
        remoteMediaClient?.removeProgressListener(this)
        castMessenger?.stopListening(session)

        // Cleanup components
        castAdSessionAdapter.resetMediaClient()
        castTrackSelector.resetMediaClient()
    }
    // </editor-fold>

    // <editor-fold desc="RemoteMediaClient.Callback overrides">
    override fun onStatusUpdated() {
        // The ad adapter is updated first; the state mapping below emits states, and tracks are
        // rebuilt on every status update.
        super.onStatusUpdated()

        // Update ad adapter with status
        castAdSessionAdapter.onStatusUpdated()

        // Check if the playing state has changed
        val currentMediaPlayerState = remoteMediaClient?.playerState ?: MediaStatus.PLAYER_STATE_IDLE
        // A missing client always enters the block; when(null) hits the else branch and the stored
        // state becomes UNKNOWN.
        if (remoteMediaClient == null || mediaPlayerState != currentMediaPlayerState) {
            when (remoteMediaClient?.playerState) {
                MediaStatus.PLAYER_STATE_UNKNOWN -> Log.d(TAG, "Player state: UNKNOWN")
                MediaStatus.PLAYER_STATE_LOADING -> {
                    Log.d(TAG, "Player state: LOADING")
                    isPreparing = true
                }
                MediaStatus.PLAYER_STATE_IDLE -> {
                    val idleReason = remoteMediaClient?.mediaStatus?.idleReason
                    when (idleReason) {
                        // FINISHED maps to ENDED; NONE, CANCELED and INTERRUPTED map to STOPPED
                        // and re-arm isPreparing; other idle reasons emit nothing.
                        MediaStatus.IDLE_REASON_FINISHED -> output?.onStateChanged(State.ENDED)
                        MediaStatus.IDLE_REASON_NONE,
                        MediaStatus.IDLE_REASON_CANCELED,
                        MediaStatus.IDLE_REASON_INTERRUPTED -> {
                            isPreparing = true
                            output?.onStateChanged(State.STOPPED)
                        }
                    }
                }
                MediaStatus.PLAYER_STATE_BUFFERING -> output?.onStateChanged(State.BUFFERING)
                MediaStatus.PLAYER_STATE_PAUSED -> {
                    // The local copy keeps the old flag after the field is cleared, so PREPARED
                    // and CastStartedPlaying come once and before PAUSED.
                    val isPreparing = isPreparing
                    this.isPreparing = false
                    if (isPreparing) {
                        output?.onStateChanged(State.PREPARED)
                        output?.onPlayerEvent(DorisPlayerEvent.CastStartedPlaying)
                    }
                    output?.onStateChanged(State.PAUSED)
                }
                MediaStatus.PLAYER_STATE_PLAYING -> {
                    // Same once-only PREPARED handling as the paused branch, ahead of PLAYING.
                    val isPreparing = isPreparing
                    this.isPreparing = false
                    if (isPreparing) {
                        output?.onStateChanged(State.PREPARED)
                        output?.onPlayerEvent(DorisPlayerEvent.CastStartedPlaying)
                    }
                    output?.onStateChanged(State.PLAYING)
                }
                else -> {}
            }
            // UNKNOWN is stored when the client is gone, unlike the IDLE seed used in init.
            mediaPlayerState = remoteMediaClient?.playerState ?: MediaStatus.PLAYER_STATE_UNKNOWN
            // The idle reason is tracked only while idle; any other state stores NONE, which
            // isStopped relies on.
            idleReason = if (mediaPlayerState == MediaStatus.PLAYER_STATE_IDLE) {
                remoteMediaClient?.mediaStatus?.idleReason ?: MediaStatus.IDLE_REASON_NONE
            } else {
                MediaStatus.IDLE_REASON_NONE
            }
        }

        // Rebuild tracks and select initial tracks
        val tracks = buildTracks(remoteMediaClient, castTrackSelector, trackBuilder)
        castTrackSelector.setTracks(tracks)
        castTrackSelector.selectInitialTracks()

        output?.onPlayerEvent(DorisPlayerEvent.TrackInfoChanged(getTracks()))
    }

    override fun onQueueStatusUpdated() {
        // An empty receiver queue triggers no refresh, so the previous currentQueue stays.
        val itemCount = remoteMediaClient?.mediaQueue?.itemCount ?: 0
        if (itemCount > 0) {
            refreshQueueItems()
        }
    }

    private fun refreshQueueItems() {
        // Asynchronous through the messenger; the callback replaces the queue and id map and emits
        // PlaylistChanged. Nothing happens while castMessenger is null.
        castMessenger?.requestQueueItems { queue, queueIdToContentIdMap ->
            currentQueue = queue
            contentIdToQueueItemIdMap = queueIdToContentIdMap
            output?.onPlayerEvent(DorisPlayerEvent.PlaylistChanged(queue))
        }
    }

    override fun onMetadataUpdated() {
        super.onMetadataUpdated()
        // Null metadata is ignored; otherwise any old preview reader is closed, a BIFReader opens
        // when bifsUrl is present, and the listener receives the metadata.
        castMetadataFetcher.fetchContentMetadata(remoteMediaClient) { metadata ->
            if (metadata == null) {
                return@fetchContentMetadata
            }
            seekPreviewProvider?.close()
            metadata.bifsUrl?.let { seekPreviewProvider = BIFReader(it) }
            onMetadataListener?.onMetadataUpdated(metadata)
        }
    }

    /**
     * Drops updates with positive progress while preparing, and drops any update whose end is
     * below 1. The range is the live seekable range for live and 0 to the stream duration for VOD.
     * For a live range of 100_000 to 700_000, the reported duration is the seekbar value of
     * 700_000 minus that of 100_000, with windowStartTimeMs always 0.
     */
    override fun onProgressUpdated(progressMs: Long, durationMs: Long) {
        if (isPreparing && progressMs > 0) {
            return
        }
        val isLive = remoteMediaClient?.isLiveStream == true
        val endMs = if (isLive) {
            remoteMediaClient?.approximateLiveSeekableRangeEnd ?: 0
        } else {
            remoteMediaClient?.streamDuration ?: 0
        }
        if (endMs < 1) {  // if media is not ready, stream duration and live seekable range will be 0
            return
        }
        val startMs = if (isLive) {
            remoteMediaClient?.approximateLiveSeekableRangeStart ?: 0
        } else {
            0
        }

        // Delegate progress update to ad adapter
        castAdSessionAdapter.onProgressUpdated(isLive, startMs, endMs)

        // Scale progress to seekbar coordinates
        val scaledPosition = castAdSessionAdapter.scalePlayheadToSeekbarMs(progressMs)
        val scaledStart = castAdSessionAdapter.scalePlayheadToSeekbarMs(startMs)
        val scaledDuration = castAdSessionAdapter.scalePlayheadToSeekbarMs(endMs) - scaledStart

        output?.onPlayerEvent(
            DorisPlayerEvent.PositionChanged(
                currentPosition = scaledPosition,
                windowStartTimeMs = 0,
                duration = scaledDuration
            )
        )
    }
    // endregion

    // <editor-fold desc="DorisAdOverlayView.Listener overrides">

    override fun onLearnMoreClick(v: View?) {
        // Acts only while an ad plays and the adapter reports a current ad; a null click-through
        // URL is passed on unchanged.
        val currentAdvertBreakClip = castAdSessionAdapter.getCurrentAd()
        if (currentAdvertBreakClip == null || !isPlayingAd) {
            return
        }
        val context = adOverlayView.context
        val clickThroughUrl = currentAdvertBreakClip.clickThrough?.clickThroughUrl
        context.openClickThroughUrl(clickThroughUrl)
    }

    override fun onSkipClick(v: View?) {
        // The skip button and skipAd both send the receiver's skip request.
        skipAdInternal()
    }

    override fun onAdChoicesClick(v: View?) {}

    // endregion

    // <editor-fold desc="AdvertSessionManager.EventListener overrides">
    override fun onAdBreakStart(adUid: String, session: AdvertSession) {
        adViewProvider?.adViewGroup?.removeView(adOverlayView)
        adViewProvider?.adViewGroup?.addView(adOverlayView)
        adOverlayView.setOverlayEnabled(true)
        adOverlayView.show()
        adHandler.handleAdEvent(session.toAdBreakStarted())
    }

    /**
     * The overlay is hidden before the break-ended event and detached after it.
     */
    override fun onAdBreakEnd(adUid: String, session: AdvertSession) {
        adOverlayView.setOverlayEnabled(false)
        adOverlayView.hide()
        adHandler.handleAdEvent(session.toAdBreakEnded())
        adViewProvider?.adViewGroup?.removeView(adOverlayView)
    }

    override fun onAdvertStart(adInfo: AdvertInfo, session: AdvertSession) {
        // The skip countdown is set from the advert duration and its skip offset, and Learn More
        // shows only for clickable adverts.
        adOverlayView.setSkipOffset(
            adInfo.advert.durationMs,
            adInfo.advert.skipOffsetMs
        )
        adOverlayView.showLearnMoreText(adInfo.isClickable)
        adHandler.handleAdEvent(adInfo.toAdStarted(adType,  adProvider))
    }

    override fun onAdPositionUpdate(positionMs: Long, adInfo: AdvertInfo, session: AdvertSession) {
        // Remaining time is the advert duration minus the position, so 15_000 minus 4_000 shows
        // 11_000.
        adOverlayView.updateAdsProgress(
            adInfo.adIndexInBreak,
            adInfo.adCountInBreak.toLong(),
            adInfo.advert.durationMs - positionMs
        )
    }

    override fun onAdvertEnd(adInfo: AdvertInfo, session: AdvertSession) {
        adOverlayView.showLearnMoreText(false)
        adHandler.handleAdEvent(adInfo.toAdEnded())
    }

    override fun onAnalyticUpdate(session: AdvertSession) {
        // no-op
    }

    /**
     * Copies the marker arrays. When watched markers are hidden, entries whose state is false are
     * moved to the front and length becomes their count. Times [0, 600000, 1200000] with states
     * [true, false, false] become [600000, 1200000, 1200000] with length 2, so entries past length
     * must be ignored.
     */
    override fun onAdvertMarkersUpdate(advertMarkers: AdvertMarkers, session: AdvertSession) {
        var length = advertMarkers.breakTimesMs.size
        val breakTimes = advertMarkers.breakTimesMs.copyOf(length)
        val breakStates = advertMarkers.breakStates.copyOf(length)
        if (ExoConfig.getInstance().isHideMarkerForWatchedAd()) {
            var listIndex = 0
            for (i in 0 until length) {
                if (advertMarkers.breakStates[i].not()) {
                    breakTimes[listIndex] = advertMarkers.breakTimesMs[i]
                    breakStates[listIndex] = advertMarkers.breakStates[i]
                    listIndex++
                }
            }
            length = listIndex
        }
        val newMarkers = DorisAdMarkers(breakTimes, breakStates, length)
        adHandler.handleAdEvent(DorisAdEvent.AdMarkersChanged(newMarkers))
    }

    override fun onSessionError(error: SessionError, session: AdvertSession) {
        // The SessionError is only carried in the exception message.
        val errorException = Exception("Session error for $error")
        adHandler.handleAdEvent(DorisAdEvent.Error(error = errorException))
    }

    override fun onTrackingEvent(event: AnalyticEvent, session: AdvertSession) {
        // Only the three quartile events are forwarded; every other analytic event is ignored.
        when (event) {
            firstQuartile -> adHandler.handleAdEvent(session.toAdFirstQuartile())
            midpoint -> adHandler.handleAdEvent(session.toAdMidpoint())
            thirdQuartile -> adHandler.handleAdEvent(session.toAdThirdQuartile())
            else -> {
                // no-op
            }
        }
    }
    // endregion

    override fun onTouch(v: View?, motionEvent: MotionEvent?) {}

    /**
     * Receives each non-null metadata result fetched in onMetadataUpdated.
     */
    interface OnMetadataListener {
        fun onMetadataUpdated(contentMetadata: ContentMetadata)
    }

    companion object {
        val TAG: String = CastPlayer::class.java.simpleName
    }
}
