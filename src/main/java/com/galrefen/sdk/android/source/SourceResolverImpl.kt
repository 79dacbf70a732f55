/*
 * Turns a ResolvableSource into playable ContentData, or into Cast custom data, by combining the
 * auth token, backend playback details or a stored download, and player settings. resolveSource
 * picks one of three RxJava pipelines: offline download, live event or VOD. Each pipeline is built
 * from pipeline objects that are handed this resolver. The internal build*ContentData methods
 * build metadata and funnel into buildSourceFromPlayback and buildSourceBuilder. Those attach the
 * stream URL, text tracks, DRM, ad properties, PAL data and analytics maps. Ad handling depends on
 * the API version and the chosen ad provider, and the same PlayerSettings instance drives every
 * branch.
 */
package com.galrefen.sdk.android.source

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Pair
import androidx.media3.common.util.Util
import com.telrorix.shield.downloads.DownloadProviderImpl
import com.telrorix.shield.downloads.entity.AssetData
import com.telrorix.shield.drm.entity.ActionToken
import com.alletec.doris.annotation.VttAnnotation
import com.alletec.doris.annotation.VttAnnotationParser
import com.alletec.doris.annotation.VttAnnotationParserImpl
import com.alletec.doris.annotation.toContentAnnotations
import com.alletec.doris.chromecast.customdata.CastCustomData
import com.alletec.doris.common.ad.AdGlobalSettings
import com.alletec.doris.common.ad.AdMacroHeadersProvider
import com.alletec.doris.common.ad.pal.PalSdkData
import com.alletec.doris.common.ad.pal.PalSdkService
import com.alletec.doris.entity.AdType
import com.alletec.doris.entity.AmtSsaiProperties
import com.alletec.doris.entity.ImaCsaiProperties
import com.alletec.doris.entity.SourceBuilder
import com.alletec.doris.entity.TextTrack
import com.alletec.doris.entity.YoSsaiProperties
import com.alletec.doris.sdk.playback.ApiConfig
import com.alletec.doris.sdk.playback.AuthManager
import com.alletec.doris.sdk.playback.PlaybackResponse
import com.alletec.doris.sdk.playback.PlaybackService
import com.alletec.doris.sdk.playback.PlaybackServiceImpl
import com.alletec.doris.sdk.playback.PlaybackServicePolicy
import com.alletec.doris.sdk.playback.internal.HttpResponse.AdsConfiguration
import com.alletec.doris.sdk.playback.internal.HttpResponse.BaseVideo
import com.alletec.doris.sdk.playback.internal.HttpResponse.PlaybackData
import com.alletec.doris.sdk.playback.internal.HttpResponse.SubtitleFormats
import com.alletec.doris.sourceresolver.ResolvableSource
import com.alletec.doris.sourceresolver.SourceResolver
import com.alletec.doris.sourceresolver.WatchContext
import com.alletec.doris.sourceresolver.data.ContentData
import com.alletec.doris.sourceresolver.data.ContentMetadata
import com.alletec.doris.sourceresolver.data.ContentWatermark
import com.alletec.doris.utils.ParseUtils
import com.alletec.doris.utils.ScreenUtils
import com.galrefen.sdk.android.settings.PlayerSettings
import com.galrefen.sdk.android.utils.JwtDecoder
import com.galrefen.sdk.android.utils.TimeUtils
import com.galrefen.sdk.android.utils.UuidProvider
import com.galrefen.sdk.android.utils.getUserAgent
import com.galrefen.sdk.android.utils.toContentSkipMarkers
import com.galrefen.sdk.android.utils.toContentWatermark
import resolver.pipeline.AuthAssetPairer
import resolver.pipeline.AuthTokenNonceFetcher
import resolver.pipeline.AuthTokenNonceResolver
import resolver.pipeline.LiveDetailFetcher
import resolver.pipeline.NoncePairer
import resolver.pipeline.ResolveErrorConsumer
import resolver.pipeline.ResolvedDownloadConsumer
import resolver.pipeline.ResolvedLiveConsumer
import resolver.pipeline.ResolvedVodConsumer
import resolver.pipeline.ResultErrorConsumer
import resolver.pipeline.VodDetailFetcher
import resolver.pipeline.VttAnnotationLoader
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject

/**
 * Implements SourceResolver. Its internal members, unlike the private ones, can be reached from
 * the resolver.pipeline objects that receive this instance.
 */
class SourceResolverImpl(
    private val appContext: Context,
    private val authManager: AuthManager,
    internal val apiConfig: ApiConfig,
    settings: PlayerSettings,
    private val palSdkService: PalSdkService? = null,
    private val adMacrosProvider: AdMacroHeadersProvider,
) : SourceResolver {
    /**
     * Holds the settings constructor argument under a name visible to the pipeline objects. Every
     * ad, PAL, watermark and analytics decision below reads it.
     */
    internal val playerSettings: PlayerSettings = settings
    /**
     * Obtained through PlaybackServiceImpl.getInstance with the configured API key and the shared
     * auth manager, so it uses the same credentials as the token observable.
     */
    internal val playbackService: PlaybackService = PlaybackServiceImpl.getInstance(apiConfig.apiKey, authManager)
    internal val vttAnnotationParser: VttAnnotationParser = VttAnnotationParserImpl()
    /**
     * Each subscription made by resolveSource is added here so it can be disposed as a group.
     */
    private val disposables = CompositeDisposable()

    override fun resolveSource(resolvableSource: ResolvableSource, result: SourceResolver.Result) {
        // A download preference takes priority over the live flag. A downloaded live id never
        // reaches the live branch.
        if (resolvableSource.isPreferDownloadedContent) {
            val downloadProvider = DownloadProviderImpl.getInstance(appContext)

            // Observable.zip waits for one auth token and one download lookup and hands them to
            // AuthAssetPairer together. If either stream errors, ResultErrorConsumer gets the
            // error.
            val disposable = Observable.zip(
                authManager.authTokenObservable,
                downloadProvider.getDownload(resolvableSource.id),
                AuthAssetPairer,
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ResolvedDownloadConsumer(this, resolvableSource, result),
                    ResultErrorConsumer(result),
                )

            disposables.add(disposable)
        } else {
            // Live and VOD both need a numeric id. Parsing happens before any subscription, so a
            // bad id fails synchronously through result.onError and starts no network work.
            if (resolvableSource.isLive) {
                val liveEventId: Int
                try {
                    // Input such as "abc", or "3000000000" (beyond Int range), throws
                    // NumberFormatException and is reported through the result callback.
                    liveEventId = resolvableSource.id.toInt()
                } catch (e: NumberFormatException) {
                    result.onError(e)
                    return
                }

                // The token is first exchanged for a token plus optional PAL nonce, then for the
                // live detail. Work runs on the IO scheduler and results arrive on the main
                // thread. Errors go to ResolveErrorConsumer here, while the other two branches use
                // ResultErrorConsumer.
                val disposable = authManager.authTokenObservable
                    .flatMap(AuthTokenNonceResolver(this, resolvableSource))
                    .flatMap(LiveDetailFetcher(this, liveEventId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        ResolvedLiveConsumer(this, resolvableSource, result),
                        ResolveErrorConsumer(result),
                    )

                disposables.add(disposable)
            } else {
                val videoId: Int
                try {
                    videoId = resolvableSource.id.toInt()
                } catch (e: NumberFormatException) {
                    result.onError(e)
                    return
                }

                // VOD adds a third step: flatMapSingle loads VTT annotations after the detail is
                // fetched. In RxJava, subscribeOn places the upstream subscription on IO wherever
                // it sits in the chain, so putting it after observeOn changes nothing.
                val disposable = authManager.authTokenObservable
                    .flatMap(AuthTokenNonceFetcher(this, resolvableSource))
                    .flatMap(VodDetailFetcher(this, videoId))
                    .flatMapSingle(VttAnnotationLoader(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        ResolvedVodConsumer(this, resolvableSource, result),
                        ResultErrorConsumer(result),
                    )

                disposables.add(disposable)
            }
        }
    }

    /**
     * Emits a pair of the auth token and an optional nonce, so downstream steps receive both
     * together.
     */
    internal fun resolvePalSdkNonce(
        resolvableSource: ResolvableSource,
        authToken: String,
    ): Observable<Pair<String, String?>> {
        // Without a PAL service, or when the MediaTailor header is not allowed, it emits
        // (authToken, null) at once and makes no nonce request.
        if (palSdkService != null) {
            // The nonce is only sent in the MediaTailor header, so it is requested only when that header is allowed
            val adType = if (playerSettings.isPalSdkAmtHeaderAllowed) AdType.AMT_SSAI else null
            if (adType != null) {
                return palSdkService.generateNonceForAdRequest(buildPalSdkData(resolvableSource, authToken, adType))
                    .map(NoncePairer(authToken))
            }
        }
        return Observable.just(Pair(authToken, null))
    }

    /**
     * Merge order sets precedence: provider macro headers first, then apiConfig macro headers
     * overwrite matching keys. User-Agent is then forced, replacing any User-Agent from either
     * map.
     */
    internal fun createPlaybackHeaders(palSdkNonce: String?): Map<String, String> {
        val headers = mutableMapOf<String, String>()
        headers.putAll(adMacrosProvider.headers)
        apiConfig.adsMacroHeaders?.let { headers.putAll(it) }
        headers["User-Agent"] = apiConfig.getUserAgent(appContext)
        // The nonce header is added only for a non-empty nonce. A null or "" nonce leaves the map
        // without it even when the header is allowed.
        if (!palSdkNonce.isNullOrEmpty() && playerSettings.isPalSdkAmtHeaderAllowed) {
            headers["CM-DVC-GIVN-MEDIATAILOR"] = palSdkNonce
        }
        return headers
    }

    /**
     * Builds offline playback data from a stored asset. There is no ad or playback payload, so
     * buildSourceBuilder gets null playback data and null ads configuration. With no ad units, all
     * three ad slots stay null and no ad URL rewriting happens.
     */
    internal fun buildDownloadContentData(
        resolvableSource: ResolvableSource,
        authToken: String,
        assetData: AssetData,
    ): ContentData {
        val contentMetadata = ContentMetadata.Builder()
            .setId(assetData.id)
            .setTitle(assetData.title)
            .setThumbnailUrl(assetData.imagesMap?.get("thumbnail"))
            .setIsLive(false)
            .build()

        // Subtitle entries with null URLs are dropped, and each map key becomes the track
        // language. A null subtitles map gives null tracks rather than an empty array.
        val textTracks = assetData.subtitlesMap?.entries
            ?.filter { it.value != null }
            ?.map { TextTrack(Uri.parse(it.value!!), null, it.key) }
            ?.toTypedArray()

        // The offline DRM parameters are assembled as JSON and parsed through
        // ActionToken.fromJson, so the key names must match what that parser reads.
        val offlineToken = JSONObject()
        offlineToken.put("id", assetData.id)
        offlineToken.put("contentUrl", assetData.url)
        offlineToken.put("drmScheme", "widevine")
        offlineToken.put("offlineLicense", assetData.offlineLicense)
        val drmParams = ActionToken.fromJson(offlineToken.toString())

        // The MIME type is fixed to DASH, and the API version comes from settings rather than from
        // a backend response.
        val source = buildSourceBuilder(
            resolvableSource,
            authToken,
            playerSettings.videoApiVersion,
            "application/dash+xml",
            assetData.url,
            textTracks,
            drmParams,
            null,
            null,
            contentMetadata,
        ).build()
        return ContentData(source, contentMetadata)
    }

    /**
     * Builds live metadata from the live detail. A source is added only when the backend offers a
     * preferred playback.
     */
    internal fun buildLiveContentData(
        resolvableSource: ResolvableSource,
        authToken: String,
        liveDetail: PlaybackResponse.LiveDetail,
    ): ContentData {
        val preferredPlayback = PlaybackServicePolicy.getPreferredPlayback(liveDetail.stream)
        // The watermark URL and position come from settings, with position defaulting to
        // "top_right" when unset.
        val watermark = ContentWatermark(
            playerSettings.liveWatermarkUrl,
            "width",
            playerSettings.liveWatermarkPosition ?: "top_right",
            0.1f,
        )

        val info = liveDetail.info
        val programmingInfo = info.programmingInfo
        val currentProgramme = programmingInfo?.currentProgramme
        // The current programme's episode name is preferred as the title. Without a current
        // programme or episode, the event title is used.
        val title = currentProgramme?.episode ?: info.title
        // Missing programme times are stored as -1L rather than 0, for both start and end.
        val startDate = currentProgramme?.startDate?.let { TimeUtils.parseIsoUtcToMillis(it) } ?: -1L
        val endDate = currentProgramme?.endDate?.let { TimeUtils.parseIsoUtcToMillis(it) } ?: -1L
        val channelLogoUrl = programmingInfo?.channelLogoUrl ?: ""

        val contentMetadata = ContentMetadata.Builder()
            .setId(liveDetail.info.id.toString())
            .setTitle(title)
            .setDescription(liveDetail.info.description)
            .setThumbnailUrl(liveDetail.info.thumbnailUrl)
            .setIsAudioOnly(liveDetail.info.audioOnly)
            .setWatermark(watermark)
            .setIsLive(true)
            .setStartDate(startDate)
            .setEndDate(endDate)
            .setChannelLogoUrl(channelLogoUrl)
            .build()

        // With no usable playback, the content data carries metadata only and has no source.
        if (preferredPlayback == null) {
            return ContentData(contentMetadata)
        }

        val source = buildSourceFromPlayback(
            resolvableSource,
            authToken,
            liveDetail.version,
            liveDetail.info,
            preferredPlayback,
            contentMetadata,
        ).build()
        return ContentData(source, contentMetadata)
    }

    /**
     * Builds VOD metadata and source, including annotations, skip markers, preview thumbnails and
     * any premiere schedule.
     */
    internal fun buildVodContentData(
        resolvableSource: ResolvableSource,
        authToken: String,
        vodDetail: PlaybackResponse.VodDetail,
        annotations: List<VttAnnotation>?,
    ): ContentData {
        // Only the first release flagged as premiere counts. Without one, scheduledAt stays 0.
        val premiereRelease = vodDetail.info.computedReleases?.firstOrNull { it.isPremiere() }
        val preferredPlayback = PlaybackServicePolicy.getPreferredPlayback(vodDetail.stream)

        // A positive countdown takes precedence over the release's scheduled time
        var scheduledAt = 0L
        if (premiereRelease != null) {
            val countdownDuration =
                TimeUtils.parseIsoDurationToMillis(preferredPlayback?.second?.countdownDuration)
            // Example: a parsed countdown of 30000 ms gives now + 30000. A countdown of 0 or less
            // falls back to the release's own scheduled time.
            scheduledAt = if (countdownDuration > 0L) {
                System.currentTimeMillis() + countdownDuration
            } else {
                TimeUtils.parseIsoUtcToMillis(premiereRelease.scheduledAt)
            }
        }

        val contentMetadata = ContentMetadata.Builder()
            .setId(vodDetail.info.id.toString())
            .setTitle(vodDetail.info.title)
            .setDescription(vodDetail.info.description)
            .setThumbnailUrl(vodDetail.info.thumbnailUrl)
            .setDuration(vodDetail.info.duration * 1000)
            .setBifsUrl(vodDetail.info.thumbnailsPreview)
            .setAnnotations(annotations?.toContentAnnotations())
            .setWatermark(vodDetail.stream?.watermark?.toContentWatermark())
            .setSkipMarkers(vodDetail.stream?.skipMarkers?.toContentSkipMarkers())
            .setIsLive(false)
            .setScheduledAt(scheduledAt)
            .build()

        if (preferredPlayback == null) {
            return ContentData(contentMetadata)
        }

        // VOD sources also carry the preview BIF URL and the same scheduledAt value used in the
        // metadata.
        val source = buildSourceFromPlayback(
            resolvableSource,
            authToken,
            vodDetail.version,
            vodDetail.info,
            preferredPlayback,
            contentMetadata,
        )
            .setPreviewBIFUrl(vodDetail.info.thumbnailsPreview)
            .setScheduledAt(scheduledAt)
            .build()
        return ContentData(source, contentMetadata)
    }

    /**
     * The pair's first element is the MIME type and the second is the playback payload.
     */
    @Suppress("UNCHECKED_CAST")
    private fun buildSourceFromPlayback(
        resolvableSource: ResolvableSource,
        authToken: String,
        apiVersion: Int,
        videoDetail: BaseVideo,
        playbackPair: android.util.Pair<String, PlaybackData?>,
        contentMetadata: ContentMetadata,
    ): SourceBuilder {
        // A null payload returns a builder holding only the id, with no URL, tracks, DRM or ads.
        val playbackData = playbackPair.second ?: return SourceBuilder().setId(contentMetadata.id)

        val mimeType = playbackPair.first
        val videoUrl = playbackData.url
        // Only VTT subtitles become text tracks, and other formats are dropped. A null subtitles
        // list gives null tracks.
        val textTracks = playbackData.subtitles?.filter { it.format == SubtitleFormats.vtt }?.map {
            TextTrack(Uri.parse(it.url), null, it.language)
        }?.toTypedArray()
        // DRM parameters exist only when the payload has a DRM block. The video id, stream URL,
        // licence URL and JWT are passed to ActionToken with a fixed Widevine scheme.
        val drmParams = if (playbackData.drm == null) {
            null
        } else {
            ActionToken(
                "${videoDetail.id}",
                playbackData.url,
                playbackData.drm.url,
                playbackData.drm.jwtToken,
                "widevine",
            )
        }

        return buildSourceBuilder(
            resolvableSource,
            authToken,
            apiVersion,
            mimeType,
            videoUrl,
            textTracks,
            drmParams,
            playbackData,
            videoDetail.adsConfiguration,
            contentMetadata,
        )
    }

    /**
     * Central builder shared by the download, live and VOD paths. It decides the final URL, the
     * client-side and server-side ad properties, the PAL data, the ad settings and the analytics
     * maps.
     */
    private fun buildSourceBuilder(
        resolvableSource: ResolvableSource,
        authToken: String,
        apiVersion: Int,
        mimeType: String,
        videoUrl: String,
        textTracks: Array<TextTrack>?,
        drmParams: ActionToken?,
        playbackData: PlaybackData?,
        videoAdsConfiguration: AdsConfiguration?,
        contentMetadata: ContentMetadata,
    ): SourceBuilder {
        // mVideoUrl can be replaced for direct-manifest ads. The Conviva map below still uses the
        // original videoUrl argument.
        var mVideoUrl = videoUrl
        val builder = SourceBuilder()
            .setUrl(videoUrl)

        // API version 5 reads ad units from the playback payload, and any other version reads them
        // from the video's ads configuration.
        val adUnits =
            if (apiVersion == 5) playbackData?.adUnits else videoAdsConfiguration?.adUnits

        // The provider and ads type are computed only when a payload exists. Otherwise both stay
        // null, and the direct-manifest branch cannot match.
        val adsProviders = if (playbackData != null) {
            PlaybackServicePolicy.getAdsProviders(
                apiVersion,
                adUnits,
                playbackData,
            )
        } else {
            null
        }
        val adProvider = adsProviders?.first
        val adsType = adsProviders?.second

        // With no ad units all three slots are null, so the SSAI and CSAI setters below receive
        // null. The list is always three long, indexed as 0 CSAI, 1 Velnodex, 2 MediaTailor.
        val ssaiPropertiesPair = if (adUnits == null) {
            listOf(null, null, null)
        } else {
            val props = AmtSsaiProperties.Builder()
            props.setDzConfigId(playerSettings.pritenixConfigId)

            // Starts with empty CSAI properties. Each matching unit replaces the whole value while
            // keeping the other roll's URI.
            var csaiProperties = ImaCsaiProperties.from(null)

            val yoVideoType = if (contentMetadata.isLive) {
                YoSsaiProperties.YoVideoType.DVRLIVE
            } else {
                YoSsaiProperties.YoVideoType.VOD
            }

            val yoSsaiBuilder = YoSsaiProperties.Builder()

            // Only the first MediaTailor tracking URL is used
            var hasTrackingUrl = false
            adUnits.forEach {
                // Insertion type and ad format are compared case-insensitively. A PREROLL or
                // VOD_VMAP unit sets the pre-roll tag and a MIDROLL unit sets the mid-roll tag. A
                // later unit of the same kind overwrites an earlier one, and a null tag URL leaves
                // the current value untouched.
                if (it.insertionType.equals("CSAI", true)) {
                    if (it.adFormat.equals("PREROLL", true) || it.adFormat.equals(
                            "VOD_VMAP",
                            true,
                        )
                    ) {
                        val preRollAdUri = it.adTagUrl?.let { url -> Uri.parse(url) }
                        preRollAdUri?.let { uri ->
                            csaiProperties = ImaCsaiProperties.from(
                                uri,
                                csaiProperties.midRollAdTagUri,
                                null,
                            )
                        }
                    } else if (it.adFormat.equals("MIDROLL", true)) {
                        val midRollAdUri = it.adTagUrl?.let { url -> Uri.parse(url) }
                        midRollAdUri?.let { uri ->
                            csaiProperties = ImaCsaiProperties.from(
                                csaiProperties.preRollAdTagUri,
                                uri,
                                null,
                            )
                        }
                    }
                } else if (it.insertionType.equals("SSAI", true)) {
                    // SSAI units count only when their own provider equals the chosen provider.
                    // That check is an exact string comparison, while the cases below ignore case.
                    if (adProvider == it.getAdProvider(apiVersion)) {
                        when {
                            "VELNODEX".equals(adProvider, true) -> {
                                yoSsaiBuilder.setYoVideoType(yoVideoType)

                                // Each manifest parameter map contributes its "key" and "value"
                                // entries to the Velnodex builder.
                                it.adManifestParams?.forEach { param ->
                                    yoSsaiBuilder.addAdManifestParam(
                                        param["key"], param["value"],
                                    )
                                }
                            }
                            // This branch is only reached when the provider is not VELNODEX; once a
                            // tracking URL is set, later matching units skip the MediaTailor
                            // branch.
                            !hasTrackingUrl && !TextUtils.isEmpty(it.trackingUrl) -> {
                                if ("MEDIATAILOR".equals(adProvider, true)) {
                                    props.setAdTrackingUrl(it.trackingUrl)
                                    hasTrackingUrl = true
                                }
                            }
                        }
                    }
                }
            }

            val yoSsaiProperties = yoSsaiBuilder.build()
            val amtProperties = props.build()

            // When either SSAI builder produces properties, any CSAI tags collected above are
            // discarded, so server-side ads win over client-side ones.
            if (yoSsaiProperties != null || amtProperties != null) {
                csaiProperties = ImaCsaiProperties.from(null)
            }

            listOf(
                csaiProperties.normalize(),
                yoSsaiProperties,
                amtProperties,
            )
        }

        // PAL data is only produced for Velnodex SSAI when PAL is enabled; the AMT nonce is fetched
        // separately in resolvePalSdkNonce.
        var palSdkData: PalSdkData? = null
        // The ads type reported for the chosen provider is compared against this constant,
        // ignoring case.
        val sourceAdsType = "DIRECT_MANIFEST"

        if (ssaiPropertiesPair.size == 3) {
            val velnodexSsai = ssaiPropertiesPair[1]

            // The Velnodex slot takes priority over the MediaTailor slot, and both take priority
            // over direct-manifest rewriting.
            if (velnodexSsai != null) {
                if (playerSettings.isPalSdkEnabled) {
                    palSdkData = buildPalSdkData(resolvableSource, authToken, AdType.YO_SSAI)
                }

                val ads = playbackData?.ads

                // For API version 4 Velnodex VOD with an ads block, the stream URL is replaced by
                // the VMAP URL. Live content keeps the manifest URL.
                if (!contentMetadata.isLive && "VELNODEX".equals(adProvider, true) && apiVersion == 4 && ads != null) {
                    builder.setUrl(ads.vmapUrl)
                }
            } else if (ssaiPropertiesPair[2] != null) {
                // amazon ssai
            } else if (sourceAdsType.equals(adsType, true)) {
                // The ad-decorated manifest URL is only built when neither Velnodex nor MediaTailor
                // properties exist and the provider reports the direct-manifest ad type.
                mVideoUrl = PlaybackServicePolicy.getDirectManifestAdUrl(
                    adProvider,
                    mVideoUrl,
                    adUnits,
                )
                builder.setUrl(mVideoUrl)
            }

            // CSAI properties are applied only when the source allows client-side ads. Otherwise
            // the builder's CSAI setting is left untouched.
            if (resolvableSource.isAllowClientSideAds) {
                builder.setImaCsaiProperties(ssaiPropertiesPair[0] as? ImaCsaiProperties)
            }

            // The safe casts depend on the slot order of ssaiPropertiesPair. A mismatched index
            // would silently give null rather than throw.
            builder.setYoSsaiProperties(ssaiPropertiesPair[1] as? YoSsaiProperties)
            builder.setAmtSsaiProperties(ssaiPropertiesPair[2] as? AmtSsaiProperties)
        }

        // Collects the ad UI and feature flags from settings, plus any PAL data and the content
        // language, into one object for the player.
        val adSettings = AdGlobalSettings.Builder()
            .setHideAdUiElements(playerSettings.hideAdUiElements)
            .setWhyThisAdIconEnabled(playerSettings.isWhyThisAdIconEnabled)
            .setOmSdkEnabled(playerSettings.isOmSdkEnabled)
            .setLoopPauseAdsEnabled(playerSettings.isLoopPauseAdsEnabled)
            .setPauseAdsEnabled(playerSettings.isPauseAdsEnabled)
            .setPalSdkData(palSdkData)
            .setAdLanguage(apiConfig.contentLanguageCode)
            .setAdLabels(playerSettings.adLabels)
            .build()

        // The Mux player name and version come from the player config's Mux map when present,
        // falling back to the SDK constants. The title is sent only when showMuxTitles is on, and
        // the viewer id is read from the auth token.
        val muxProperties = hashMapOf<String, Any?>(
            "envKey" to playerSettings.muxKey,
            "viewerUserId" to JwtDecoder.getUserId(authToken),
            "playerName" to (playerSettings.playerConfig.muxConfig?.get("playerName") ?: PLAYER_NAME),
            "playerVersion" to (playerSettings.playerConfig.muxConfig?.get("playerVersion") ?: PLAYER_VERSION),
            "subPropertyId" to apiConfig.realm,
            "videoId" to contentMetadata.id,
            "videoTitle" to if (playerSettings.showMuxTitles) contentMetadata.title else null,
            "videoIsLive" to contentMetadata.isLive,
            "videoStreamType" to if (contentMetadata.isLive) "live" else "on-demand",
        )

        // Conviva always uses the SDK constants for player name and version, unlike Mux.
        val convivaMetadata = hashMapOf<String, Any?>(
            "url" to videoUrl,
            "customerKey" to playerSettings.convivaKey,
            "title" to contentMetadata.title,
            "playerVersion" to PLAYER_VERSION,
            "playerName" to PLAYER_NAME,
            "viewerId" to JwtDecoder.getUserId(authToken),
            "isLive" to contentMetadata.isLive,
            "debug" to playerSettings.convivaDebug,
            "debugProxyUrl" to playerSettings.convivaDebugProxyUrl,
        )

        // The live flag here comes from the resolvable source, while the Mux and Conviva maps read
        // it from contentMetadata. A fresh UUID is generated for Mux on every build.
        return builder
            .setId(contentMetadata.id)
            .setMimeType(mimeType)
            .setTextTracks(textTracks)
            .setDrmParams(drmParams)
            .setMuxProperties(muxProperties, UuidProvider.generateUuid())
            .setConvivaProperties(convivaMetadata)
            .setResumePosition(resolvableSource.startFrom)
            .setIsLive(resolvableSource.isLive)
            .setPreferredTextLanguages(resolvableSource.preferredTextLanguages)
            .setPreferredAudioLanguages(resolvableSource.preferredAudioLanguages)
            .setShouldPlayOffline(resolvableSource.isPreferDownloadedContent)
            .setLimitedSeekRange(resolvableSource.limitedSeekRange)
            .setAdGlobalSettings(adSettings)
            .setWatchContextList(resolvableSource.watchContextList)
            .setBeaconContext(resolvableSource.beaconContext)
    }

    /**
     * Builds the PAL request data used both for the Velnodex path and for the MediaTailor nonce
     * request. The description URL is derived from the live flag, the parsed id, the realm and the
     * environment.
     */
    private fun buildPalSdkData(
        resolvableSource: ResolvableSource,
        authToken: String,
        type: AdType?,
    ): PalSdkData {
        var builder: PalSdkData.Builder =
            PalSdkData.Builder()
                .setDescriptionUrl(
                    PlaybackServicePolicy.getDescriptionUrl(
                        resolvableSource.isLive, ParseUtils.getInt(
                            resolvableSource.id,
                        ), apiConfig.realm, apiConfig.env,
                    ),
                )
                .setIconsSupported(playerSettings.isWhyThisAdIconEnabled)
                .setPlayerType(PLAYER_NAME)
                .setPlayerVersion(PLAYER_VERSION)
                .setPpid(JwtDecoder.getAdsId(authToken))
                .setSupportedApiFrameworks(intArrayOf(AD_FRAMEWORK_VPAID_2))
                .setVideoPlayerHeight(ScreenUtils.getRealScreenHeight(appContext))
                .setVideoPlayerWidth(ScreenUtils.getRealScreenWidth(appContext))
                .setContinuousPlayback(resolvableSource.watchContext != null)

        // OMID support is declared only when OM SDK is enabled and the device is not a TV, as
        // reported by media3's Util.isTv. In that case the framework list becomes VPAID 2 plus
        // OMID. A null or other ad type keeps VPAID 2 only.
        if (playerSettings.isOmSdkEnabled && !Util.isTv(appContext)) {
            when (type) {
                AdType.YO_SSAI -> {
                    builder.setOmidPartnerName("velnodex")
                    builder.setOmidPartnerVersion("1.1.1")
                    builder.setSupportedApiFrameworks(intArrayOf(AD_FRAMEWORK_VPAID_2, AD_FRAMEWORK_OMID))
                }
                AdType.AMT_SSAI -> {
                    builder.setOmidPartnerName("amazon2")
                    builder.setOmidPartnerVersion("1.0.0")
                    builder.setSupportedApiFrameworks(intArrayOf(AD_FRAMEWORK_VPAID_2, AD_FRAMEWORK_OMID))
                }
                else -> Unit
            }
        }

        return builder.build()
    }

    /**
     * Builds the data a Cast receiver needs to resolve the same source itself, once an auth token
     * is available. onResolved is the only outcome reported here.
     */
    override fun resolveCastCustomData(resolvableSource: ResolvableSource, result: SourceResolver.CastResult) {
        authManager.getAuthToken { authToken ->
            val userId = JwtDecoder.getUserId(authToken)

            // Any failure while mapping the watch context yields null, so Cast data is still
            // produced without it.
            val watchContext = try {
                resolvableSource.watchContext?.let {
                    // The owner external id is set only for watchlist contexts and is null for
                    // every other context type.
                    CastCustomData.WatchContext(it.id, it.type.rawValue, (it as? WatchContext.WatchlistContext)?.ownerExternalId)
                }
            } catch (t: Throwable) {
                null
            }

            // The seek range limits are built from the original start and end times and are null
            // when the source has no limited range.
            val limitedSeekRange = resolvableSource.limitedSeekRange?.let {
                CastCustomData.SeekableRangeLimits.create(it.originalStartTimeMs, it.originalEndTimeMs)
            }

            val resolutionData = CastCustomData.CastResolutionData(resolvableSource.isLive)
            val sessionData = CastCustomData.CastSessionData(apiConfig.realm, apiConfig.env.name, userId)
            val customData = CastCustomData(
                "resolvable",
                "dice",
                watchContext,
                resolutionData,
                sessionData,
                limitedSeekRange,
            )
            result.onResolved(customData)
        }
    }

    /**
     * The player name and version are shared by the PAL data, the Mux fallback values and the
     * Conviva metadata.
     */
    companion object {
        private const val PLAYER_NAME = "Galrefen SDK - Android Mobile"
        private const val PLAYER_VERSION = "2.4.0-alpha2-1"

        // IAB API framework ids
        private const val AD_FRAMEWORK_VPAID_2 = 2
        private const val AD_FRAMEWORK_OMID = 7
    }
}
