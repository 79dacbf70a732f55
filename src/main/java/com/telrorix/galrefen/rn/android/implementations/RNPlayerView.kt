/*
 * Bridges a React Native player view to the native playback SDK: the JS side drives it through the
 * view-input methods and config setters, and every SDK view, player and ad event is translated
 * into calls on the output object. The player manager is created lazily, under a mutex, the first
 * time content is loaded; any config set earlier is reapplied right after creation. loadData,
 * plugins, isPipActive and isAppBackgrounded carry state between the input calls and the event
 * callbacks. A per-frame Choreographer callback keeps the embedded player view laid out, and
 * release undoes the frame callback, observer registrations, player manager and coroutines.
 */
package com.telrorix.galrefen.rn.android.implementations

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import android.view.Choreographer
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner

import com.telrorix.galrefen.rn.android.RNAppStatusListener
import com.telrorix.galrefen.rn.android.RNAppStatusObserver
import com.telrorix.galrefen.rn.android.RNPictureInPictureListener
import com.telrorix.galrefen.rn.android.RNPictureInPictureObserver
import com.telrorix.galrefen.rn.android.generated.RNServiceContainer
import com.telrorix.galrefen.rn.android.generated.types.RNBandwidthPolicyModeChangedData
import com.telrorix.galrefen.rn.android.generated.types.RNBeaconErrorData
import com.telrorix.galrefen.rn.android.generated.types.RNBeaconErrorReason
import com.telrorix.galrefen.rn.android.generated.types.RNCastStatusChangedData
import com.telrorix.galrefen.rn.android.generated.types.RNFullScreenButtonTapData
import com.telrorix.galrefen.rn.android.generated.types.RNHttpErrorData
import com.telrorix.galrefen.rn.android.generated.types.RNHttpErrorReason
import com.telrorix.galrefen.rn.android.generated.types.RNLoadData
import com.telrorix.galrefen.rn.android.generated.types.RNPlaybackErrorData
import com.telrorix.galrefen.rn.android.generated.types.RNPlaybackPositionChangedData
import com.telrorix.galrefen.rn.android.generated.types.RNPlaybackRateChangedData
import com.telrorix.galrefen.rn.android.generated.types.RNPlayerConfig
import com.telrorix.galrefen.rn.android.generated.types.RNPlayerState
import com.telrorix.galrefen.rn.android.generated.types.RNPlayerStateChangedData
import com.telrorix.galrefen.rn.android.generated.types.RNPlayerViewDisplayType
import com.telrorix.galrefen.rn.android.generated.types.RNPlayerViewingContext
import com.telrorix.galrefen.rn.android.generated.types.RNPlaylistViewState
import com.telrorix.galrefen.rn.android.generated.types.RNPlaylistViewStateChangedData
import com.telrorix.galrefen.rn.android.generated.types.RNPlugins
import com.telrorix.galrefen.rn.android.generated.types.RNSeekEndedEventData
import com.telrorix.galrefen.rn.android.generated.types.RNSeekEventType
import com.telrorix.galrefen.rn.android.generated.types.RNSeekToPositionData
import com.telrorix.galrefen.rn.android.generated.types.RNSeekToTimestampData
import com.telrorix.galrefen.rn.android.generated.types.RNSeekTriggeredEventData
import com.telrorix.galrefen.rn.android.generated.types.RNSmartSubtitlePreferenceChangedData
import com.telrorix.galrefen.rn.android.generated.types.RNVideoChangedData
import com.telrorix.galrefen.rn.android.generated.types.RNViewConfig
import com.telrorix.galrefen.rn.android.generated.views.RNPlayerViewInput
import com.telrorix.galrefen.rn.android.generated.views.RNPlayerViewOutput
import com.telrorix.galrefen.rn.android.implementations.messaging.MessagingPlugin
import com.telrorix.galrefen.rn.android.implementations.pip.RNPipViewHandler
import com.telrorix.galrefen.rn.android.implementations.utils.copyFrom
import com.telrorix.galrefen.rn.android.implementations.utils.findViewByClassName
import com.telrorix.galrefen.rn.android.implementations.utils.toNative
import com.telrorix.galrefen.rn.android.implementations.utils.toRN
import com.alletec.doris.chromecast.isConnected
import com.alletec.doris.chromecast.util.CastUtil
import com.alletec.doris.custom.ui.view.DorisOutput
import com.alletec.doris.custom.ui.view.DorisViewEvent
import com.alletec.doris.datasaver.BandwidthPolicy
import com.alletec.doris.entity.AdType
import com.alletec.doris.entity.DorisAdEvent
import com.alletec.doris.entity.DorisBeaconError
import com.alletec.doris.entity.DorisCastError
import com.alletec.doris.entity.DorisPlayerEvent
import com.alletec.doris.entity.State
import com.alletec.doris.service.BeaconService
import com.alletec.doris.sourceresolver.ResolvableSource
import com.facebook.react.uimanager.ThemedReactContext
import com.google.android.gms.cast.MediaStatus
import com.galrefen.sdk.android.PlayerManager
import com.galrefen.sdk.android.error.GalrefenSdkError

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RNPlayerView(
    private val activityContext: Context,
    private val serviceContainer: RNServiceContainer,
    private val output: RNPlayerViewOutput
) : FrameLayout(
    ContextThemeWrapper(activityContext, com.alletec.doris.custom.ui.R.style.DorisPlayerTheme)
), RNPictureInPictureListener, DorisOutput, RNPlayerViewInput, RNAppStatusListener {

    /**
     * Runs on every display frame: it measures and lays out the children, then re-posts itself, so
     * it keeps firing until release removes it.
     */
    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            manuallyLayoutChildren()
            // lets global layout listeners react to the manual layout pass
            viewTreeObserver.dispatchOnGlobalLayout()
            Choreographer.getInstance().postFrameCallback(this)
        }
    }

    /**
     * Moves the SDK's player view out of this layout while picture-in-picture is on, and puts it
     * back afterwards.
     */
    private val pipViewHandler = RNPipViewHandler(activityContext)

    /**
     * Main-dispatcher scope for player creation and loading. The SupervisorJob keeps one failed
     * child from cancelling the others, and release cancels only the children, so the scope can
     * still launch later.
     */
    private val playerViewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Serialises creation in getOrCreatePlayerManager so that two overlapping load coroutines
     * cannot each build a manager.
     */
    private val lock = Mutex()

    /**
     * Stays null until the first load succeeds in creating a manager, and goes back to null on a
     * creation error or on release.
     */
    private var playerManager: PlayerManager? = null

    /**
     * Set by the SDK's EnterPip/ExitPip view events and read only when building the viewing
     * context for position updates.
     */
    private var isPipActive = false
    private var isAppBackgrounded = false

    /**
     * The last requested load. Retry reloads it, queue-item events rewrite its id and live flag,
     * and unload clears it.
     */
    private var loadData: RNLoadData? = null
    /**
     * The plugins most recently passed to updatePlugins, kept for change detection in
     * applyViewConfig and for reapplying when playback starts.
     */
    private var plugins: RNPlugins? = null

    private var messagingPlugin: MessagingPlugin? = null

    /**
     * The setter applies the config at once. If no manager exists yet, the UI config lookups
     * return null, so only plugin tracking and accessibility take effect until creation reapplies
     * it.
     */
    override var viewConfig: RNViewConfig? = null
        set(value) {
            field = value
            applyViewConfig(value)
        }

    /**
     * Like viewConfig, it is a no-op on the SDK until a player manager exists;
     * getOrCreatePlayerManager applies it again after creation.
     */
    override var playerConfig: RNPlayerConfig? = null
        set(value) {
            field = value
            applyPlayerConfig(value)
        }

    init {
        // Assigning id goes through the overridden setId below, so output.viewId is set during
        // construction.
        id = com.telrorix.galrefen.rn.android.R.id.galrefen_player_view
        Choreographer.getInstance().postFrameCallback(frameCallback)
    }

    /**
     * Forces every child to this view's measured size, anchored at the top-left. A 1080x608 view
     * gives each child exactly 1080x608 on every frame, whatever its own layout params say.
     */
    private fun manuallyLayoutChildren() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(
                MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
            )
            child.layout(0, 0, child.measuredWidth, child.measuredHeight)
        }
    }

    /**
     * Mirrors each id change into the output object, so events can be tied to this view's current
     * id.
     */
    override fun setId(id: Int) {
        super.setId(id)
        output.viewId = id
    }

    private fun getPlayerManagerConfig() = playerManager?.playerManagerConfig

    private fun getUiManagerConfig() = playerManager?.uiManager?.uiManagerConfig

    private fun getUiManagerConfigToggles() = getUiManagerConfig()?.toggles

    /**
     * Registers for PiP mode changes and app foreground/background changes. onDetachedFromWindow
     * and release both unregister.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        RNPictureInPictureObserver.register(this)
        RNAppStatusObserver.instance.register(this)
    }

    /**
     * Detaching only pauses playback and unregisters the observers; the manager and the view stay
     * in place until unload or release.
     */
    override fun onDetachedFromWindow() {
        playerManager?.pause()
        RNAppStatusObserver.instance.unregister(this)
        RNPictureInPictureObserver.unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * When a cast session is already playing the same source id, the current state is kept rather
     * than unloaded. Otherwise, including when nothing is casting (id null), the previous content
     * is torn down first. The manager is then resolved or created asynchronously before the data
     * is applied.
     */
    override fun load(data: RNLoadData) {
        val castingContentId = getCastPlayingContentId()
        if (castingContentId != data.source.id) {
            unload()
        }
        // Holds the screen awake while content is loaded; unload and a cast connection clear this
        // again.
        keepScreenOn = true
        loadData = data
        playerViewScope.launch {
            getOrCreatePlayerManager()?.let {
                loadData(data, it)
            }
        }
    }

    /**
     * Runs after the manager exists. It attaches the player view, replaces any previous messaging
     * plugin with one bound to this data, builds the native source and hands it to the manager.
     */
    private fun loadData(data: RNLoadData, playerManager: PlayerManager) {
        addPlayerViewIfAbsent(playerManager)
        // Stops the previous plugin before the new one starts, so only one messaging plugin is
        // ever listening to events.
        messagingPlugin?.stop()
        MessagingPlugin(this, playerManager, data).also { messagingPlugin = it }.start()

        // Tri-state flags get defaults here: downloaded content is preferred only when explicitly
        // true, and client-side ads are allowed unless explicitly false, so null allows them.
        val source = ResolvableSource.Builder()
            .setId(data.source.id)
            .setIsLive(data.source.isLive)
            .setWatchContextList(data.source.watchContext?.map { it.toNative() })
            .setBeaconContext(data.source.beaconContext?.toNative())
            .setPreferredAudioLanguages(data.source.preferredAudioTracks)
            .setPreferredTextLanguages(data.source.preferredSubtitles)
            .setPreferredSmartSubtitles(data.source.preferredSmartSubtitles?.map { it.toNative() })
            .setPreferDownloadedContent(data.source.preferDownloaded == true)
            .setAllowClientSideAds(data.source.allowClientSideAds != false)
            .setLimitedSeekRange(data.source.limitedSeekableRange?.toNative())
            .apply {
                // startAt is in seconds. For example, 90 becomes 90000 ms for setStartFrom; with
                // no startAt, no start position is set.
                data.source.startAt?.let {
                    setStartFrom(it.toDuration(DurationUnit.SECONDS).inWholeMilliseconds)
                }
            }
            .build()

        // Autoplay is on unless explicitly false. Load errors go to the JS side as HTTP errors and
        // are logged.
        playerManager.load(
            resolvableSource = source,
            autoPlay = data.autoPlay != false,
            listener = object : PlayerManager.Listener {
                override fun onError(error: GalrefenSdkError) {
                    onHttpErrorEvent(error)
                    Log.e(TAG, "Error while loading: $error")
                }
            }
        )
    }

    /**
     * Maps the JS view toggles onto the SDK's UI config. Most flags default to enabled or visible
     * when a toggle is absent. The share button is the exception: it is visible only when
     * isShareButtonHidden is explicitly false, so null toggles hide it.
     */
    private fun applyViewConfig(viewConfig: RNViewConfig?) {
        val toggles = viewConfig?.toggles
        getUiManagerConfigToggles()?.apply {
            // The default playlist UI is always switched on, whatever the JS config says.
            isDefaultPlaylistUiEnabled = true
            isAutoPlayNextEnabled = toggles?.isAutoPlayNextEnabled != false
            isWatchFromStartMarkerEnabled = toggles?.isWatchFromStartMarkerEnabled != false
            isFullScreenButtonVisible = toggles?.isFullscreenButtonHidden != true
            isSettingsButtonVisible = toggles?.isSettingsButtonHidden != true
            isShareButtonVisible = toggles?.isShareButtonHidden == false
            isCloseButtonVisible = toggles?.isCloseButtonHidden != true
            isCloseButtonChevron = toggles?.isCloseButtonIconChevron == true
        }
        getUiManagerConfig()?.apply {
            viewConfig?.nowPlaying?.toNative()?.let {
                nowPlayingInfo = it
            }
            // Logs whenever the display type does not map, including when viewConfig or its
            // displayType is null; in that case the previous displayType stays.
            viewConfig?.displayType?.toNative()?.let {
                displayType = it
            } ?: Log.e(TAG, "Unknown display type: ${viewConfig?.displayType}")
        }
        // Plugins are rebuilt only when they differ from the last applied value. The comparison is
        // against the tracked field, not against what the SDK config holds.
        if (plugins != viewConfig?.plugins) {
            updatePlugins(viewConfig?.plugins)
        }

        // Runs even without a player manager, because it changes only the activity's view tree.
        updateAccessibility(viewConfig?.displayType)
    }

    /**
     * Records the plugins even when no manager exists. When the later post-creation
     * applyViewConfig then sees no change, the PLAYING-state handler in onPlayerEvent fills in
     * externalPlugins.
     */
    private fun updatePlugins(plugins: RNPlugins?) {
        this.plugins = plugins
        getUiManagerConfig()?.apply {
            externalPlugins = this@RNPlayerView.plugins?.toNative(context)
        }
    }

    /**
     * Pushes the bandwidth policy and the player toggles into the manager config. Without a policy
     * it falls back to BandwidthPolicy.DEFAULT; PiP is on unless explicitly disabled, and mute and
     * remote-action disabling are off unless explicitly true.
     */
    private fun applyPlayerConfig(playerConfig: RNPlayerConfig?) {
        val toggles = playerConfig?.toggles

        getPlayerManagerConfig()?.apply {
            bandwidthPolicy = playerConfig?.bandwidthPolicy?.toNative() ?: BandwidthPolicy.DEFAULT
            playerManagerConfigToggles.isPipEnabled = toggles?.isPipEnabled != false
            playerManagerConfigToggles.isMuted = toggles?.isMuted == true
            playerManagerConfigToggles.isRemoteActionsDisabled =
                toggles?.isRemoteActionsDisabled == true
        }
    }

    /**
     * A fast unlocked check first, then a second check under the mutex, so the first caller
     * creates the manager and later callers reuse it. It returns null if the SDK is not
     * registered, and also on a GalrefenSdkError, which is reported to the JS side.
     */
    private suspend fun getOrCreatePlayerManager(): PlayerManager? {
        return playerManager ?: run {
            lock.withLock {
                if (playerManager == null) {
                    try {
                        // Creation needs both an RNGalrefenSDK registered in the container and an
                        // activity context that is a LifecycleOwner. If either is missing, the
                        // manager stays null.
                        playerManager = serviceContainer.resolve(RNGalrefenSDK::class.java)?.apply {
                            // The API config is updated from playerConfig before
                            // createPlayerManager, so the new manager sees the current settings.
                            updateApiConfig(playerConfig)
                        }?.createPlayerManager(
                            playerConfig,
                            activityContext as LifecycleOwner,
                            this,
                        )
                        // Reapplies both configs now that the SDK configs exist; setter calls made
                        // before creation had nothing to write to.
                        applyViewConfig(viewConfig)
                        applyPlayerConfig(playerConfig)
                    } catch (error: GalrefenSdkError) {
                        Log.e(TAG, "GalrefenSdk createPlayerManager error: $error")
                        onHttpErrorEvent(error)
                        playerManager = null
                    }
                }
                playerManager
            }
        }
    }

    override fun pause() {
        playerManager?.pause()
    }

    override fun play() {
        playerManager?.play()
    }

    /**
     * The position is in seconds and converted to milliseconds after toLong, so a fractional value
     * such as 12.7 seeks to 12000 ms.
     */
    override fun seekToPosition(data: RNSeekToPositionData) {
        playerManager?.seekTo(data.position.toLong() * 1000)
    }

    /**
     * Turns an absolute timestamp into an offset in the current window: timestamp seconds times
     * 1000, minus the window start in ms. With a timestamp of 100 and a window start of 90000 ms,
     * the seek goes to 10000. Nothing happens when windowStartTime equals the fixed marker value.
     */
    override fun seekToTimestamp(data: RNSeekToTimestampData) {
        playerManager?.let { pm ->
            val startTimeMs = pm.getLocalPlayer().windowStartTime
            val isDvr = startTimeMs != (-9223372036854775807L)

            if (isDvr) {
                val seekPosition = data.timestamp.toLong() * 1000 - startTimeMs
                if (seekPosition > 0 || seekPosition <= pm.getDuration()) {
                    pm.seekTo(seekPosition)
                }
            }
        }
    }

    /**
     * Order matters: the plugin stops and the manager unloads before loadData is dropped. The
     * player view is detached using the manager reference, which is kept so the next load can
     * reuse it.
     */
    override fun unload() {
        keepScreenOn = false
        messagingPlugin?.stop()
        playerManager?.unload()
        loadData = null
        removePlayerViewIfExists(playerManager)
    }

    /**
     * The manager is told immediately, but reparenting is posted to the view's message queue, so
     * it runs after the current callback returns.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        playerManager?.onPictureInPictureModeChanged(isInPictureInPictureMode)
        val playerView: ViewGroup? = playerManager?.uiManager?.playerView
        playerView?.let {
            post {
                if (isInPictureInPictureMode) {
                    pipViewHandler.reparentToWindow(it)
                } else {
                    pipViewHandler.restoreToOriginalParent(it)
                }
            }
        }
    }

    override fun onUserLeaveHint() {
        playerManager?.enterPictureInPicture()
    }

    /**
     * The messaging plugin sees every view event first; then the known event types are forwarded
     * to the matching output callback, and the rest are ignored.
     */
    override fun onViewEvent(event: DorisViewEvent) {
        messagingPlugin?.onViewEvent(event)
        when (event) {
            is DorisViewEvent.RetryButtonTap -> {
                // Retries by replaying the whole load path with the last load data, including the
                // unload when the cast content id differs; nothing happens after an unload,
                // because loadData is null then.
                loadData?.let { load(it) }
            }

            is DorisViewEvent.BackButtonTap -> {
                output.onCloseButtonTapEvent.invoke()
            }

            is DorisViewEvent.FullScreenOnButtonTap -> {
                output.onFullScreenButtonTappedEvent.invoke(RNFullScreenButtonTapData(RNPlayerViewDisplayType.REGULAR))
            }

            is DorisViewEvent.FullScreenOffButtonTap -> {
                output.onFullScreenButtonTappedEvent.invoke(RNFullScreenButtonTapData(RNPlayerViewDisplayType.MAX))
            }

            is DorisViewEvent.ExpandButtonTap -> {
                output.onFullScreenButtonTappedEvent.invoke(RNFullScreenButtonTapData(RNPlayerViewDisplayType.REGULAR))
            }

            is DorisViewEvent.EnterPip -> {
                isPipActive = true
                output.onEnterPipEvent.invoke()
            }

            is DorisViewEvent.ExitPip -> {
                isPipActive = false
                output.onExitPipEvent.invoke()
            }

            is DorisViewEvent.PlaylistShown -> {
                output.onPlaylistViewStatedChangedEvent.invoke(
                    RNPlaylistViewStateChangedData(
                        RNPlaylistViewState.OPEN
                    )
                )
            }

            is DorisViewEvent.PlaylistHide -> {
                output.onPlaylistViewStatedChangedEvent.invoke(
                    RNPlaylistViewStateChangedData(
                        RNPlaylistViewState.CLOSED
                    )
                )
            }

            is DorisViewEvent.LiveBadgeButtonTap -> {
                output.onSeekTriggeredEvent.invoke(RNSeekTriggeredEventData(RNSeekEventType.LIVE_BADGE))
            }

            is DorisViewEvent.ForwardButtonTap -> {
                output.onSeekTriggeredEvent.invoke(RNSeekTriggeredEventData(RNSeekEventType.FORWARD_BUTTON))
            }

            is DorisViewEvent.RewindButtonTap -> {
                output.onSeekTriggeredEvent.invoke(RNSeekTriggeredEventData(RNSeekEventType.REWIND_BUTTON))
            }

            is DorisViewEvent.SeekTap -> {
                // A positive seekBy counts as a forward tap; zero or negative counts as rewind.
                val seekEventType = if (event.seekBy > 0) {
                    RNSeekEventType.FORWARD_TAP
                } else {
                    RNSeekEventType.REWIND_TAP
                }
                output.onSeekTriggeredEvent.invoke(RNSeekTriggeredEventData(seekEventType))
            }

            is DorisViewEvent.SeekBarValueChanged -> {
                output.onSeekTriggeredEvent.invoke(RNSeekTriggeredEventData(RNSeekEventType.SEEKBAR_DRAG))
            }

            is DorisViewEvent.BandwidthPolicySettingSelected -> {
                val mode = event.bandwidthPolicy.mode.toRN()
                output.onBandwidthPolicyModeChangedEvent.invoke(RNBandwidthPolicyModeChangedData(mode))
            }

            is DorisViewEvent.ShareButtonTap -> {
                output.onShareButtonTappedEvent.invoke()
            }

            is DorisViewEvent.MetadataChanged -> {
                val data = RNVideoChangedData(
                    id = event.metadata.id ?: "",
                    isLive = event.metadata.isLive,
                    title = event.metadata.title
                )
                output.onVideoChangedEvent.invoke(data)
            }

            is DorisViewEvent.SkipMarkerButtonTap -> {
                output.onSkipMarkerButtonTappedEvent.invoke(event.skipMarker.toRN())
            }

            is DorisViewEvent.SettingsButtonTap -> {
                output.onSettingButtonTappedEvent.invoke()
            }

            is DorisViewEvent.QueueItemEvent -> {
                // Keeps loadData in line with the queue item now playing, so a later retry reloads
                // that item. A missing id becomes an empty string, and only a streamType of
                // exactly "LIVE" marks it live.
                loadData = loadData?.copyFrom(
                    id = event.queueItem.id ?: "",
                    isLive = event.queueItem.streamType == "LIVE",
                )
            }

            is DorisViewEvent.CastButtonTap -> {
                output.onCastButtonTappedEvent.invoke()
            }

            is DorisViewEvent.FavoriteButtonTap -> {
                output.onFavouriteButtonTappedEvent.invoke()
            }

            is DorisViewEvent.AnnotationsButtonTap -> {
                output.onAnnotationsButtonTappedEvent.invoke()
            }

            is DorisViewEvent.WatchlistButtonTap -> {
                output.onWatchlistButtonTappedEvent.invoke()
            }

            is DorisViewEvent.EpgButtonTap -> {
                output.onEpgButtonTappedEvent.invoke()
            }

            is DorisViewEvent.StatsButtonTap -> {
                output.onStatsButtonTappedEvent.invoke()
            }

            else -> {}
        }
    }

    /**
     * Maps SDK playback states to JS states; PREPARED is reported as LOADED, and any other state
     * yields null, so no state event is sent.
     */
    private fun State.toRNPlayerState(): RNPlayerState? = when (this) {
        State.LOADING -> RNPlayerState.LOADING
        State.PREPARED -> RNPlayerState.LOADED
        State.PLAYING -> RNPlayerState.PLAYING
        State.PAUSED -> RNPlayerState.PAUSED
        State.BUFFERING -> RNPlayerState.BUFFERING
        State.FAILED -> RNPlayerState.FAILED
        State.ENDED -> RNPlayerState.ENDED
        else -> null
    }

    /**
     * The messaging plugin sees every player event first. Positions and durations arrive in
     * milliseconds and are sent in seconds.
     */
    override fun onPlayerEvent(event: DorisPlayerEvent) {
        messagingPlugin?.onPlayerEvent(event)
        when (event) {
            is DorisPlayerEvent.PositionChanged -> {
                // When the window start is known, currentDate is window start plus position. With
                // a window start of 60000 ms and position 5000 ms, currentDate is 65.0. Otherwise
                // the marker value itself is divided and sent.
                val windowStartMs = if (event.windowStartTimeMs != -9223372036854775807L) {
                    event.windowStartTimeMs + event.currentPosition
                } else {
                    -9223372036854775807L
                }
                output.onPlaybackPositionChangedEvent.invoke(
                    RNPlaybackPositionChangedData(
                        currentPosition = event.currentPosition / 1000.0,
                        seekableDuration = event.duration / 1000.0,
                        currentDate = windowStartMs / 1000.0,
                        viewingContext = RNPlayerViewingContext(
                            false,
                            isPipActive,
                            false,
                            isAppBackgrounded
                        )
                    )
                )
            }
            is DorisPlayerEvent.StateChanged -> {
                event.state.toRNPlayerState()?.let { state ->
                    output.onPlayerStateChangedEvent.invoke(RNPlayerStateChangedData(state))
                }
                // On each transition to PLAYING, plugins tracked before the manager existed are
                // pushed into the UI config if it still has none.
                if (event.state == State.PLAYING) {
                    val plugins = getUiManagerConfig()?.externalPlugins
                    if (plugins == null) {
                        this.plugins?.let {
                            updatePlugins(it)
                        }
                    }
                }
            }

            is DorisPlayerEvent.CastConnected -> {
                // While casting, the local screen is allowed to sleep. isPlaying is true only if
                // the cast receiver reports a non-idle media item.
                keepScreenOn = false
                val isPlaying = getCastPlayingContentId() != null
                output.onCastStatusChangedEvent.invoke(RNCastStatusChangedData(true, isPlaying))
            }

            is DorisPlayerEvent.CastStartedPlaying -> {
                keepScreenOn = false
                output.onCastStatusChangedEvent.invoke(RNCastStatusChangedData(true, true))
            }

            is DorisPlayerEvent.CastDisconnected -> {
                // Local playback resumes after cast ends, so the screen is held awake again; the
                // null playing flag means there is no cast playback state.
                keepScreenOn = true
                output.onCastStatusChangedEvent.invoke(RNCastStatusChangedData(false, null))
            }

            is DorisPlayerEvent.SeekEnded -> {
                output.onSeekEndedEvent.invoke(
                    RNSeekEndedEventData(
                        seekStartAt = event.startPosition / 1000.0,
                        seekEndAt = event.endPosition / 1000.0,
                    )
                )
            }

            is DorisPlayerEvent.PlaybackSpeedChanged -> {
                output.onPlaybackRateChangedEvent.invoke(
                    RNPlaybackRateChangedData(
                        playbackRate = event.playbackSpeed.toDouble()
                    )
                )
            }

            is DorisPlayerEvent.Error -> {
                // Beacon errors get their own event and return early. Cast errors are sent
                // directly with null logs. All other errors go through onPlayerErrorEvent, which
                // drops them if there is no stack trace.
                when (val putError = event.error) {
                    is DorisBeaconError -> {
                        onBeaconErrorEvent(putError)
                        Log.e(TAG, "Beacon error: name: ${putError.name}, code: ${putError.code}")
                        return
                    }

                    is DorisCastError -> {
                        output.onPlaybackErrorEvent.invoke(
                            RNPlaybackErrorData(
                                code = putError.code.toString(),
                                message = putError.name,
                                logs = null
                            )
                        )
                        Log.e(TAG, "Cast error: name: ${putError.name}")
                    }

                    else -> {
                        onPlayerErrorEvent(putError.code.toString(), putError.name, putError.exception)
                        Log.e(TAG, "Playback exception", putError.exception)
                    }
                }
            }

            is DorisPlayerEvent.SubtitleTrackSelected -> {
                output.onSubtitleTrackChangedEvent.invoke(event.selectedTrack.toRN())
            }

            is DorisPlayerEvent.AudioTrackSelected -> {
                output.onAudioTrackChangedEvent.invoke(event.selectedTrack.toRN())
            }

            is DorisPlayerEvent.SubtitlePreferenceChanged -> {
                val data = RNSmartSubtitlePreferenceChangedData(
                    preferredSmartSubtitles = event.mappings.map { it.toRN() }
                )
                output.onSmartSubtitlesPreferenceChanged.invoke(data)
            }

            else -> {}
        }
    }

    /**
     * Ad lifecycle events map one-to-one onto output callbacks; unlisted ad event types are
     * ignored.
     */
    override fun onAdEvent(adEvent: DorisAdEvent) {
        when (adEvent) {
            is DorisAdEvent.AdBreakStarted -> output.onAdBreakStartedEvent.invoke()
            is DorisAdEvent.AdBreakEnded -> output.onAdBreakEndedEvent.invoke()
            is DorisAdEvent.AdStarted -> output.onAdStartedEvent.invoke()
            is DorisAdEvent.AdEnded -> output.onAdEndedEvent.invoke()
            is DorisAdEvent.AdPaused -> output.onAdPausedEvent.invoke()
            is DorisAdEvent.AdResumed -> output.onAdResumedEvent.invoke()
            is DorisAdEvent.AdClicked -> output.onAdLearnMoreTappedEvent.invoke()
            is DorisAdEvent.Error -> {
                // Errors from the IMA client-side ad types, VOD and live, are dropped without an
                // event or log.
                if (adEvent.adType == AdType.IMA_CSAI || adEvent.adType == AdType.IMA_CSAI_LIVE) return
                val exception = adEvent.error
                // Ad errors reuse the playback-error event with the fixed code "Ad exception" and
                // an empty name when the exception has no message.
                onPlayerErrorEvent("Ad exception", exception.message ?: "", exception)
            }
            else -> {}
        }
    }

    override fun onAppEnterBackground() {
        this.isAppBackgrounded = true
    }

    override fun onAppEnterForeground() {
        this.isAppBackgrounded = false
    }

    /**
     * Full teardown: it stops the frame loop first, then unloads while the manager reference still
     * exists, releases and drops the manager and the plugin, removes views, unregisters observers
     * and cancels pending coroutines. A later load would build a fresh manager.
     */
    fun release() {
        Choreographer.getInstance().removeFrameCallback(frameCallback)
        unload()
        playerManager?.release()
        playerManager = null
        messagingPlugin?.stop()
        messagingPlugin = null
        removeAllViews()
        RNAppStatusObserver.instance.unregister(this)
        RNPictureInPictureObserver.unregister(this)
        playerViewScope.coroutineContext.cancelChildren()
    }

    /**
     * Any existing child counts as present, so the SDK view is added only to an empty layout, at
     * full width and height.
     */
    private fun addPlayerViewIfAbsent(playerManager: PlayerManager) {
        if (childCount == 0) {
            addView(
                playerManager.uiManager.playerView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    /**
     * Removes only the current manager's player view; with no manager or no children, it does
     * nothing.
     */
    private fun removePlayerViewIfExists(playerManager: PlayerManager?) {
        if (childCount == 0) {
            return
        }
        val playerView = playerManager?.uiManager?.playerView ?: return
        removeView(playerView)
    }

    /**
     * Returns the content id of the media on a connected cast session. It returns null when
     * nothing is connected, when the receiver is idle, or when any link in the session, client or
     * media chain is missing.
     */
    private fun getCastPlayingContentId(): String? {
        val castState = CastUtil.getCurrentCastState(context)
        val isCastConnected = castState.isConnected()
        return if (isCastConnected) {
            val ccFr = CastUtil.obtainCastContext(context)
            val ses = ccFr?.sessionManager?.currentCastSession
            val remoteMediaClient = ses?.remoteMediaClient
            val playerState = remoteMediaClient?.playerState
            val mediaInfo = if (playerState == MediaStatus.PLAYER_STATE_IDLE) {
                null
            } else {
                remoteMediaClient?.mediaStatus?.mediaInfo
            }
            val contentId = mediaInfo?.contentId
            contentId
        } else null
    }

    /**
     * Log.getStackTraceString returns an empty string for a null throwable, so errors without an
     * exception send no playback-error event. When one is sent, the stack trace goes out as the
     * logs.
     */
    private fun onPlayerErrorEvent(code: String, name: String?, exception: Exception?) {
        val dumpStack = Log.getStackTraceString(exception)
        if (dumpStack.isEmpty()) {
            return
        }
        output.onPlaybackErrorEvent.invoke(RNPlaybackErrorData(code, name.orEmpty(), dumpStack))
    }

    /**
     * The message is always the error's class simple name, for example "InvalidStatusCode". Only
     * Generic attaches its debug info as logs.
     */
    private fun onHttpErrorEvent(error: GalrefenSdkError) {
        val name = error::class.simpleName ?: "UnknownError"
        // The when has no else branch, so each GalrefenSdkError subtype must map to a reason here.
        // Only InvalidStatusCode carries a code.
        val rnErrorData: RNHttpErrorData = when (error) {
            is GalrefenSdkError.Generic -> RNHttpErrorData(
                reason = RNHttpErrorReason.GeneralError,
                code = null,
                message = name,
                logs = error.debugInfo
            )

            is GalrefenSdkError.InvalidRequest -> RNHttpErrorData(
                reason = RNHttpErrorReason.InvalidRequest,
                code = null,
                message = name,
                logs = null
            )

            is GalrefenSdkError.InvalidStatusCode -> RNHttpErrorData(
                reason = RNHttpErrorReason.InvalidStatus,
                code = error.code,
                message = name,
                logs = null
            )

            is GalrefenSdkError.MissingAuthToken -> RNHttpErrorData(
                reason = RNHttpErrorReason.MissingAuthData,
                code = null,
                message = name,
                logs = null
            )

            is GalrefenSdkError.RefreshedTokenMatchesExpiredOne -> RNHttpErrorData(
                reason = RNHttpErrorReason.RefreshedTokenMatchesExpiredOne,
                code = null,
                message = name,
                logs = null
            )
        }
        output.onHttpErrorEvent.invoke(rnErrorData)
    }

    /**
     * Only three beacon reasons have a dedicated JS reason; any other reason is reported as
     * GeneralError.
     */
    private fun onBeaconErrorEvent(error: DorisBeaconError) {
        val rnErrorReason = when (error.reason) {
            BeaconService.BeaconError.ACCESS_FORBIDDEN -> RNBeaconErrorReason.AccessForbidden
            BeaconService.BeaconError.GEO_RESTRICTED -> RNBeaconErrorReason.GeoRestricted
            BeaconService.BeaconError.CONFLICT_ANOTHER_SESSION -> RNBeaconErrorReason.ConflictAnotherSession
            else -> RNBeaconErrorReason.GeneralError
        }
        output.onBeaconErrorEvent.invoke(RNBeaconErrorData(reason = rnErrorReason))
    }

    /**
     * In MAX and REGULAR display types, the side menu and everything under it are hidden from
     * accessibility services. Any other type, or null, makes it important again.
     */
    private fun updateAccessibility(displayType: RNPlayerViewDisplayType?) {
        when (displayType) {
            RNPlayerViewDisplayType.MAX, RNPlayerViewDisplayType.REGULAR -> {
                setRootAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
            }
            else -> {
                setRootAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
            }
        }
    }

    /**
     * Searches the activity's whole view tree for a view whose class is named "SideMenuRoot". It
     * silently does nothing if there is no activity or no such view.
     */
    private fun setRootAccessibility(accessibilityMode: Int) {
        val rootView = getActivity(context)?.window?.decorView?.rootView ?: return
        val sideMenuRoot = rootView.findViewByClassName("SideMenuRoot") ?: return
        sideMenuRoot.importantForAccessibility = accessibilityMode
    }

    /**
     * ThemedReactContext is checked first because it is itself a ContextWrapper; its current
     * activity may be null. Other wrappers are unwrapped recursively until an Activity or a
     * non-wrapper context is reached.
     */
    private fun getActivity(context: Context): Activity? {
        return when (context) {
            is ThemedReactContext -> context.currentActivity
            is Activity -> context
            is ContextWrapper -> getActivity(context.baseContext)
            else -> null
        }
    }

    companion object {
        private const val TAG = "RNPlayerView"
    }

}
