/*
 * Builds the video player stack for an app and hands it back as a PlayerManager once remote
 * settings have been resolved. createPlayerManager registers a lifecycle observer, asks the
 * settings resolver for PlayerSettings and, depending on the UI mode, assembles either the SDK's
 * own UI or a bare player view for custom UIs. Both assembly paths create the same set of services
 * in a ServiceContainer, build an ExoPlayer-based player, a cast player and an audio player, and
 * wrap them in a DorisMultiPlayer that every helper manager shares. The resulting playerManager is
 * stored in a lateinit field, which the lifecycle handler checks before forwarding any event, so
 * lifecycle callbacks only reach the player after creation has finished.
 */
package com.galrefen.sdk.android

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.util.Util
import com.alletec.doris.DorisMultiPlayer
import com.alletec.doris.DorisPlayerOutput
import com.alletec.doris.ExoDorisBuilder
import com.alletec.doris.audio.DorisAudioPlayer
import com.alletec.doris.chromecast.CastDiscoveryManager
import com.alletec.doris.chromecast.CastPlayer
import com.alletec.doris.chromecast.CastPlayerSettings
import com.alletec.doris.chromecast.util.CastUtil
import com.alletec.doris.common.ad.pal.PalSdkService
import com.alletec.doris.common.ad.ui.DorisAdOverlayFactory
import com.alletec.doris.custom.ui.DorisExtensionProvider
import com.alletec.doris.custom.ui.DorisUiProviderFactory
import com.alletec.doris.custom.ui.entity.watermark.WatermarkLabel
import com.alletec.doris.custom.ui.view.DorisOutput
import com.alletec.doris.custom.ui.view.components.DorisCoordinatorLayout
import com.alletec.doris.custom.ui.view.components.SimplePlayerView
import com.alletec.doris.custom.ui.view.viewmodels.immutable.TranslationViewModel
import com.alletec.doris.datasaver.BandwidthPolicy
import com.alletec.doris.entity.SubtitlesPolicy
import com.alletec.doris.service.LocalizationService
import com.alletec.doris.service.PictureInPictureService
import com.alletec.doris.service.ServiceContainer
import com.galrefen.sdk.android.ads.AdBreaksManager
import com.galrefen.sdk.android.ads.AdMacroHeadersProviderImpl
import com.galrefen.sdk.android.beacon.BeaconServiceImpl
import com.galrefen.sdk.android.chromecast.CastAuthManagerImpl
import com.galrefen.sdk.android.config.PlayerConfig
import com.galrefen.sdk.android.config.UiConfig
import com.galrefen.sdk.android.config.GalrefenSdkConfig
import com.galrefen.sdk.android.error.GalrefenSdkError
import com.galrefen.sdk.android.error.GalrefenSdkErrorHandler
import com.galrefen.sdk.android.lifecycle.CustomUiLifecycleManager
import com.galrefen.sdk.android.lifecycle.DefaultUiLifecycleManager
import com.galrefen.sdk.android.queue.QueueManagerImpl
import com.galrefen.sdk.android.queue.QueueServiceImpl
import com.galrefen.sdk.android.settings.DorisViewModelFactory
import com.galrefen.sdk.android.settings.PlayerSettings
import com.galrefen.sdk.android.settings.SettingsResolver
import com.galrefen.sdk.android.settings.SettingsResolverImpl
import com.galrefen.sdk.android.source.SourceResolverImpl
import com.galrefen.sdk.android.tracks.TracksManager
import com.galrefen.sdk.android.ui.PlayerManagerConfig
import com.galrefen.sdk.android.ui.PlayerManagerConfigToggles
import com.galrefen.sdk.android.ui.PlayerUiManager
import com.galrefen.sdk.android.ui.SimpleUiManager
import com.galrefen.sdk.android.utils.getUserAgent
import com.galrefen.sdk.android.vcid.PubNubManagerImpl
import com.galrefen.sdk.android.vcid.VcidPluginImpl
import java.util.Locale

class GalrefenSdk(
    private val context: Context,
    val config: GalrefenSdkConfig
) {

    /**
     * Callback for createPlayerManager; it receives either the assembled manager or the resolver
     * error converted by GalrefenSdkErrorHandler.
     */
    interface Result {
        fun onSuccess(playerManager: PlayerManager)
        fun onError(error: GalrefenSdkError)
    }

    /**
     * Callback for resolveSettings, which resolves settings without building a player.
     */
    interface SettingsResult {
        fun onSuccess(settings: PlayerSettings)
        fun onError(error: GalrefenSdkError)
    }

    companion object {

        // app logs tag for current class
        val TAG: String? = GalrefenSdk::class.java.canonicalName

        /**
         * Pushes a watermark label received by the VCID plugin to the UI of the given [PlayerUiManager].
         *
         * @param manager Active [PlayerUiManager] instance
         */
        internal fun updateWatermarkLabel(
            manager: PlayerUiManager,
            label: WatermarkLabel?
        ) {
            manager.uiManagerConfig.updateWatermarkLabel(label)
        }

        /**
         * Forwards lifecycle events to the [playerManager] once it exists and starts or stops
         * cast route discovery on start and stop.
         */
        private fun handleLifecycleEvent(
            sdk: GalrefenSdk,
            source: LifecycleOwner,
            event: Lifecycle.Event
        ) {
            // Events delivered before playerManager is assigned are dropped rather than queued, so
            // the player never sees events from the time settings were still being resolved.
            if (!sdk::playerManager.isInitialized) return
            val playerManager = sdk.playerManager
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    playerManager.onCreate()
                }

                Lifecycle.Event.ON_START -> {
                    // Route discovery is restarted on every start and stopped on every stop, so
                    // cast routes are only listened for while the owner is visible.
                    sdk.castDiscoveryManager.startRouteListener()
                    playerManager.onStart()
                }

                Lifecycle.Event.ON_RESUME -> {
                    playerManager.onResume()
                }

                Lifecycle.Event.ON_PAUSE -> {
                    playerManager.onPause()
                }

                Lifecycle.Event.ON_STOP -> {
                    sdk.castDiscoveryManager.stopRouteListener()
                    playerManager.onStop()
                }

                Lifecycle.Event.ON_DESTROY -> {
                    playerManager.onDestroy()
                }

                else -> Unit
            }
        }
    }

    /**
     * Shared by createPlayerManager and resolveSettings, so both use the same auth manager and API
     * configuration.
     */
    private val settingsResolver = SettingsResolverImpl(context, config.authManager, config.apiConfig)
    private val castDiscoveryManager = CastDiscoveryManager(context)
    /**
     * Kept as one instance so createPlayerManager can remove it before adding it again; a new
     * lambda per call could not be removed and would forward each event twice.
     */
    private val lifecycleObserver = LifecycleEventObserver { source: LifecycleOwner, event: Lifecycle.Event ->
        handleLifecycleEvent(
            this,
            source,
            event
        )
    }
    /**
     * Assigned by createPlayerManagerInternal or createPlayerUiManagerInternal; each successful
     * creation replaces the previous instance, and the lifecycle handler always reads the current
     * one.
     */
    internal lateinit var playerManager: PlayerManager // the core of the SDK


    init {

        // Start cast route discovery
        castDiscoveryManager.startRouteListener()
        // Called for its side effect only; the returned cast context is not stored here.
        CastUtil.obtainCastContext(context)
    }

    /**
     * Main factory of the SDK: resolves the settings and creates the [PlayerManager].
     *
     * @param lifecycleOwner: the [Activity] or a [Fragment] responsible for managing its lifecycle
     * @param playerConfig: the configuration of the player, defaults to [PlayerConfig]
     * @param uiConfig: the configuration of the UI; its mode selects the default or the custom UI
     * @param output the output receiving the player events
     * @param result receives the [PlayerManager] on success, otherwise the [GalrefenSdkError]
     */
    fun createPlayerManager(
        lifecycleOwner: LifecycleOwner,
        playerConfig: PlayerConfig = PlayerConfig(),
        uiConfig: UiConfig = UiConfig(),
        output: DorisOutput,
        result: Result
    ) {
        // The remove-then-add pair keeps exactly one registration of this observer even when
        // createPlayerManager is called again on the same owner.
        val lifecycle = lifecycleOwner.lifecycle
        lifecycle.removeObserver(lifecycleObserver)
        lifecycle.addObserver(lifecycleObserver)
        val uiMode = uiConfig.mode
        // Default mode hands the SDK, the output and the caller's result to a closure object,
        // while Custom mode builds the manager inline; both paths start from the same settings
        // resolution with playerConfig and uiConfig.
        when (uiMode) {
            UiConfig.UiMode.Default -> {
                settingsResolver.resolveSettings(playerConfig, uiConfig, GalrefenSdkCreatePlayerUiManagerClosure(this, output, result))
            }
            UiConfig.UiMode.Custom -> {
                settingsResolver.resolveSettings(playerConfig, uiConfig, object: SettingsResolver.Result {
                    override fun onResolved(settings: PlayerSettings) {
                        // playerManager is assigned synchronously here, so reading it on the next
                        // line gets the manager just built.
                        createPlayerManagerInternal(settings, output)
                        result.onSuccess(playerManager)
                    }

                    // Resolver errors are nullable Throwables. They are turned into a
                    // GalrefenSdkError so the caller sees one error type for both UI modes.
                    override fun onError(error: Throwable?) {
                        result.onError(
                            GalrefenSdkErrorHandler.transform(error)
                        )
                    }
                })
            }
        }
    }

    /**
     * Builds the player for custom UIs: a plain SimplePlayerView inside a coordinator layout
     * replaces the SDK UI provider, player events go straight to the caller's output, and no VCID
     * plugin is attached. Steps run in dependency order: services, then container, then views,
     * then players, then the multi-player, then the managers that wrap it.
     */
    private fun createPlayerManagerInternal(settings: PlayerSettings, output: DorisPlayerOutput) {
        val beaconService = BeaconServiceImpl(config.authManager, config.apiConfig)
        // On TV this can be null when no TV provider is configured; the null is passed on to the
        // source resolver and PlayerManager unchanged.
        val palSdkService = createPalSdkService(settings.playerConfig)
        val prebidAdMacroHeadersProvider = AdMacroHeadersProviderImpl(context, settings)
        val sourceResolverService = SourceResolverImpl(
            context.applicationContext, config.authManager, config.apiConfig,
            settings, palSdkService, prebidAdMacroHeadersProvider
        )
        val pipService = PictureInPictureService(context)
        val localizationService = createLocalizationService(settings.translations)
        val queueService = QueueServiceImpl(config.authManager, config.apiConfig)

        // One container instance is shared by the ExoPlayer builder, the cast player, the audio
        // player and the multi-player, so all of them see the same beacon, localization, PIP,
        // queue and source services.
        val serviceContainer = ServiceContainer.Builder()
            .beaconService(beaconService)
            .localizationService(localizationService)
            .palSdkService(palSdkService)
            .pipService(pipService)
            .queueService(queueService)
            .sourceResolverService(sourceResolverService)
            .build()

        val coordinatorLayout = DorisCoordinatorLayout(context)
        val playerView = SimplePlayerView(coordinatorLayout)
        val uiManager = SimpleUiManager(playerView)
        val playerExtensionProvider = DorisExtensionProvider(playerView)

        // The same user agent string is given to both the ExoPlayer builder and the audio player.
        val userAgent = config.apiConfig.getUserAgent(context)

        val exoPlayerBuilder = ExoDorisBuilder(context)
            .setUserAgent(userAgent)
            .setSurfaceView(playerView.surfaceView)
            .setServiceContainer(serviceContainer)
            .setPlayerExtensionProvider(playerExtensionProvider)
            .setMediaSessionControlsEnabled(settings.playerConfig.isRemoteActionsEnabled)

        val exoDoris = exoPlayerBuilder
            .setSubtitlesPolicy(
                SubtitlesPolicy.from(settings.audioToSubtitleLanguages)
            )
            .setBandwidthPolicy(
                BandwidthPolicy.create(
                    settings.defaultDataSaverMode,
                    settings.dataSaverThreshold
                )
            )
            .build()

        val castPlayerEnableDrm = settings.playerConfig.isChromecastEnabled
        // Seek intervals for VOD and live are configured only on the cast player in this method.
        val castPlayerSettings = CastPlayerSettings.Builder()
            .setSeekIntervalVod(settings.seekIntervalVod)
            .setSeekIntervalLive(settings.seekIntervalLive)
            .setSubtitlesPolicy(
                SubtitlesPolicy.from(settings.audioToSubtitleLanguages))
            .build()

        val imaAdViewGroup = DorisAdOverlayFactory.createAdOverlayView(playerView)
        val castPlayer = CastPlayer(
            context, castPlayerEnableDrm,
            CastAuthManagerImpl(config.authManager, config.apiConfig),
            castPlayerSettings,
            imaAdViewGroup, serviceContainer, playerView
        )

        val audioPlayer = DorisAudioPlayer(context, serviceContainer, userAgent)

        val enableDrmSession = settings.playerConfig.isChromecastEnabled

        // The multi-player combines the local, cast and audio players; every manager created below
        // wraps this one instance.
        val exoMultiPlayer = DorisMultiPlayer(
            context, enableDrmSession,
            exoDoris!!, castPlayer, audioPlayer, serviceContainer, output
        )

        val tracksManager = TracksManager(exoMultiPlayer)
        val adBreaksManager = AdBreaksManager(exoMultiPlayer)
        val queueManager = QueueManagerImpl(exoMultiPlayer)
        // In custom mode the UI lifecycle is tied to the multi-player, because there is no SDK UI
        // manager to notify.
        val uiLifecycleManager = CustomUiLifecycleManager(exoMultiPlayer)
        val playerManagerConfig = PlayerManagerConfigToggles(exoMultiPlayer, pipService)
        val playerManagerUtils = PlayerManagerConfig(
            exoMultiPlayer, localizationService, playerManagerConfig
        )

        playerManager = PlayerManager(
            exoMultiPlayer,
            tracksManager,
            adBreaksManager,
            queueManager,
            uiManager,
            uiLifecycleManager,
            playerManagerUtils,
            pipService,
            palSdkService
        )
    }

    /**
     * Builds the player with the SDK's own UI: the UI provider comes from view models built from
     * the settings, and player events reach the caller's output through the UI provider instead of
     * directly. Compared with the custom path it adds a VCID watermark plugin, a cast metadata
     * listener and an explicit bind of the player to the UI.
     */
    internal fun createPlayerUiManagerInternal(settings: PlayerSettings, output: DorisOutput) {
        val beaconService = BeaconServiceImpl(config.authManager, config.apiConfig)
        val palSdkService = createPalSdkService(settings.playerConfig)
        val prebidAdMacroHeadersProvider = AdMacroHeadersProviderImpl(context, settings)
        val sourceResolverService = SourceResolverImpl(
            context.applicationContext, config.authManager, config.apiConfig,
            settings, palSdkService, prebidAdMacroHeadersProvider
        )
        val pipService = PictureInPictureService(context)
        val localizationService = createLocalizationService(settings.translations)
        val queueService = QueueServiceImpl(config.authManager, config.apiConfig)

        val serviceContainer = ServiceContainer.Builder()
            .beaconService(beaconService)
            .localizationService(localizationService)
            .palSdkService(palSdkService)
            .pipService(pipService)
            .queueService(queueService)
            .sourceResolverService(sourceResolverService)
            .build()

        // View models are built from the resolved settings, so translations and UI options come
        // from the same PlayerSettings as the player.
        val viewModelRegistry = DorisViewModelFactory.create(context, settings)
        val uiProvider = DorisUiProviderFactory.create(
            context, viewModelRegistry, serviceContainer, output)

        //Initialise uiManager dependencies
        val uiManager = PlayerUiManager(uiProvider)

        // Watermark labels received by the plugin are pushed to this uiManager's config through
        // updateWatermarkLabel; the lambda captures the uiManager local to this call.
        val vcidPlugin = VcidPluginImpl(
            PubNubManagerImpl(
                "YOUR_PUBNUB_SUBSCRIBE_KEY",
                config.apiConfig.pubNubChannel, config.authManager
            )
        ) { label ->
            updateWatermarkLabel(uiManager, label)
        }

        // The surface and extension provider come from the UI provider's player view, so video
        // renders inside the SDK UI rather than in a separately built view.
        val playerExtensionProvider = DorisExtensionProvider(uiProvider.ui.playerView)
        val userAgent = config.apiConfig.getUserAgent(context)
        val exoPlayerBuilder = ExoDorisBuilder(context)
            .setUserAgent(userAgent)
            .setSurfaceView(uiProvider.ui.playerView.surfaceView)
            .setServiceContainer(serviceContainer)
            .setPlayerExtensionProvider(playerExtensionProvider)
            .setMediaSessionControlsEnabled(settings.playerConfig.isRemoteActionsEnabled)

        val exoDoris = exoPlayerBuilder
            .setSubtitlesPolicy(
                SubtitlesPolicy.from(settings.audioToSubtitleLanguages)
            )
            .setBandwidthPolicy(
                BandwidthPolicy.create(
                    settings.defaultDataSaverMode,
                    settings.dataSaverThreshold
                )
            )
            .build()

        val castPlayerEnableDrm = settings.playerConfig.isChromecastEnabled
        val castPlayerSettings = CastPlayerSettings.Builder()
            .setSeekIntervalVod(settings.seekIntervalVod)
            .setSeekIntervalLive(settings.seekIntervalLive)
            .setSubtitlesPolicy(
                SubtitlesPolicy.from(settings.audioToSubtitleLanguages))
            .build()

        // The ad overlay is created from the player view's ad view group; the extra true argument
        // is specific to this path.
        val imaAdViewGroup = DorisAdOverlayFactory.createAdOverlayView(
            uiProvider.ui.playerView.adViewGroup, true)
        val castPlayer = CastPlayer(
            context, castPlayerEnableDrm,
            CastAuthManagerImpl(config.authManager, config.apiConfig),
            castPlayerSettings,
            imaAdViewGroup,
            serviceContainer,
            uiProvider.ui.playerView)

        val audioPlayer = DorisAudioPlayer(context, serviceContainer, userAgent)

        val enableDrmSession = settings.playerConfig.isChromecastEnabled

        // Events go to uiManager.glue here, not to output; the caller's output was already handed
        // to the UI provider.
        val exoMultiPlayer = DorisMultiPlayer(
            context, enableDrmSession,
            exoDoris!!, castPlayer, audioPlayer, serviceContainer, uiManager.glue)

        // The listener and the binding are set after the multi-player exists and before the
        // managers below are created around it.
        exoMultiPlayer.onCastMetadataListener =
            GalrefenSdkCreatePlayerUiManagerInternalClosure(uiManager)
        // Bind the player to the UI once everything is set
        uiManager.bindPlayer(exoMultiPlayer)

        val tracksManager = TracksManager(exoMultiPlayer)
        val adBreaksManager = AdBreaksManager(exoMultiPlayer)
        val queueManager = QueueManagerImpl(exoMultiPlayer)
        // The default lifecycle manager drives the SDK UI manager rather than the player directly.
        val uiLifecycleManager = DefaultUiLifecycleManager(uiManager)
        val playerManagerConfig = PlayerManagerConfigToggles(exoMultiPlayer, pipService)
        val playerManagerUtils = PlayerManagerConfig(
            exoMultiPlayer, localizationService, playerManagerConfig
        )

        // Unlike the custom path, the VCID plugin is passed in, so PlayerManager receives a
        // watermark source only for the default UI.
        playerManager = PlayerManager(
            exoMultiPlayer,
            tracksManager,
            adBreaksManager,
            queueManager,
            uiManager,
            uiLifecycleManager,
            playerManagerUtils,
            pipService,
            palSdkService,
            vcidPlugin
        )
    }

    // Picks the PAL service for TV or mobile and starts it when available
    private fun createPalSdkService(playerConfig: PlayerConfig): PalSdkService? {
        // TV devices use the optional provider from PlayerConfig, while other devices always build
        // the mobile provider from the context.
        val palSdkService = if (Util.isTv(context)) {
            playerConfig.palSdkServiceTvProvider?.palSdkService
        } else {
            PalSdkService.MobileProvider(context).palSdkService
        }
        // A service that exists is started before it is returned, so callers receive it already
        // running; a null service is skipped.
        palSdkService?.start()
        return palSdkService
    }

    /**
     * Builds the localization service whose two accessibility labels and display language come
     * from the resolved translations and the API config.
     */
    private fun createLocalizationService(
        translations: Map<String, String>
    ): LocalizationService {
        val translationViewModel = TranslationViewModel(translations)
        val undKey = LocalizationService.Config.LabelKey.UND
        // The translation key for the undetermined-language label depends on the device: on a TV
        // the UND label gets the text stored under "unknown", elsewhere the text under
        // "infoNotAvailable"; the OFF label always uses "off".
        val localized =
            when {
                Util.isTv(context) -> "unknown"
                else -> "infoNotAvailable"
            }

        val undValue = translationViewModel[localized]
        val offKey = LocalizationService.Config.LabelKey.OFF
        val offValue = translationViewModel["off"]
        val accessibilityLabels = mapOf(undKey to undValue, offKey to offValue)

        // The content language code wins when set; when it is null on a device whose default
        // locale is French, the display language becomes "fr".
        val localizationLanguage =
            config.apiConfig.contentLanguageCode ?: Locale.getDefault().language
        val localizationServiceConfig = LocalizationService.Config(
            labels = accessibilityLabels,
            displayLanguage = localizationLanguage
        )


        return LocalizationService(localizationServiceConfig)
    }

    /**
     * Uses the resolver overload without player or UI config; the closure object receives the
     * caller's SettingsResult, and no lifecycle observer or player is set up here.
     */
    fun resolveSettings(result: SettingsResult) {
        settingsResolver.resolveSettings(GalrefenSdkResolveSettingsClosure(result))
    }

}
