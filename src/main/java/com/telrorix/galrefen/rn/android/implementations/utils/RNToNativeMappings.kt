/*
 * Converts values coming from the React Native layer into the player library's types, from
 * subtitle mappings and watch contexts to seek ranges, bandwidth policies, now-playing info,
 * display types and UI plugins. The enum mappings are exhaustive whens, so a new generated
 * constant will not compile until it is mapped here. Times arrive as seconds, possibly fractional,
 * and become whole milliseconds through kotlin.time. Plugin conversion needs a Context because it
 * builds factories that create RNOverlayView instances on demand.
 */
package com.telrorix.galrefen.rn.android.implementations.utils

import android.content.Context
import android.view.ViewGroup
import androidx.media3.common.endeavor.LimitedSeekRange
import com.telrorix.galrefen.rn.android.generated.types.RNBandwidthPolicy
import com.telrorix.galrefen.rn.android.generated.types.RNBandwidthPolicyMode
import com.telrorix.galrefen.rn.android.generated.types.RNBeaconContext
import com.telrorix.galrefen.rn.android.generated.types.RNEmbeddedPlugins
import com.telrorix.galrefen.rn.android.generated.types.RNLimitedSeekableRange
import com.telrorix.galrefen.rn.android.generated.types.RNLoadData
import com.telrorix.galrefen.rn.android.generated.types.RNNowPlaying
import com.telrorix.galrefen.rn.android.generated.types.RNOverlayPlugins
import com.telrorix.galrefen.rn.android.generated.types.RNPlayerViewDisplayType
import com.telrorix.galrefen.rn.android.generated.types.RNPlugins
import com.telrorix.galrefen.rn.android.generated.types.RNResolvableSource
import com.telrorix.galrefen.rn.android.generated.types.RNSmartSubtitleMapping
import com.telrorix.galrefen.rn.android.generated.types.RNSubtitleLanguage
import com.telrorix.galrefen.rn.android.generated.types.RNSubtitleLanguageType
import com.telrorix.galrefen.rn.android.generated.types.RNWatchContext
import com.telrorix.galrefen.rn.android.generated.types.RNWatchContextType
import com.telrorix.galrefen.rn.android.implementations.overlay.RNOverlayView
import com.alletec.doris.custom.ui.entity.program.NowPlayingInfo
import com.alletec.doris.custom.ui.plugins.ExpandedOverlayPluginComponent
import com.alletec.doris.custom.ui.plugins.ExternalPlugins
import com.alletec.doris.custom.ui.plugins.OverlayButton
import com.alletec.doris.custom.ui.plugins.SideOverlayPluginComponent
import com.alletec.doris.custom.ui.view.overlay.base.IOverlayContentView
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType
import com.alletec.doris.datasaver.BandwidthPolicy
import com.alletec.doris.entity.SmartSubtitleMapping
import com.alletec.doris.service.BeaconService
import com.alletec.doris.sourceresolver.WatchContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * This reverses the native-to-RN mapping: the audio language object is reduced to its code, and
 * each preferred subtitle language is converted in list order.
 */
internal fun RNSmartSubtitleMapping.toNative(): SmartSubtitleMapping {
  return SmartSubtitleMapping(
    audioLanguage = audioLanguage.code,
    preferredSubtitleLanguages = preferredSubtitleLanguages.map { it.toNative() }
  )
}

internal fun RNSubtitleLanguage.toNative(): SmartSubtitleMapping.SubtitleLanguage {
  return SmartSubtitleMapping.SubtitleLanguage(
    code = code,
    kind = kind.toNative()
  )
}

internal fun RNSubtitleLanguageType.toNative(): SmartSubtitleMapping.KindType {
  return when (this) {
    RNSubtitleLanguageType.SUBTITLES -> SmartSubtitleMapping.KindType.SUBTITLE
    RNSubtitleLanguageType.CAPTIONS -> SmartSubtitleMapping.KindType.CAPTIONS
  }
}

internal fun RNWatchContext.toNative(): WatchContext {
  // Watchlists also carry the owner's external id, so they become a WatchlistContext, with a
  // missing owner passed as an empty string. Every other type uses the plain WatchContext.
  if (type == RNWatchContextType.WATCHLIST) {
    return WatchContext.WatchlistContext(id, ownerExternalId.orEmpty())
  }
  return WatchContext(
    type = type.toNative(),
    id = id,
  )
}

internal fun RNWatchContextType.toNative(): WatchContext.ContextType {
  return when (this) {
    RNWatchContextType.PLAYLIST -> WatchContext.ContextType.PLAYLIST
    RNWatchContextType.WATCHLIST -> WatchContext.ContextType.WATCHLIST
    RNWatchContextType.SEASON -> WatchContext.ContextType.SEASON
  }
}

internal fun RNBeaconContext.toNative(): BeaconService.BeaconContext {
  return when (this) {
    RNBeaconContext.STANDARD -> BeaconService.BeaconContext.STANDARD
    RNBeaconContext.HERO_PREVIEW -> BeaconService.BeaconContext.HERO_PREVIEW
    RNBeaconContext.BUCKET_PREVIEW -> BeaconService.BeaconContext.BUCKET_PREVIEW
  }
}

// Missing bounds fall back to the "time unset" marker (Long.MIN_VALUE + 1).
internal fun RNLimitedSeekableRange.toNative(): LimitedSeekRange {
  // Seconds pass through Duration and are truncated to whole milliseconds, so start = 12.5 gives
  // 12500 and end = 0.0004 gives 0. Each bound falls back on its own, so a range may be open at
  // one end only.
  return LimitedSeekRange.create(
    start?.toDuration(DurationUnit.SECONDS)?.inWholeMilliseconds ?: -9223372036854775807L,
    end?.toDuration(DurationUnit.SECONDS)?.inWholeMilliseconds ?: -9223372036854775807L
  )
}

/**
 * The threshold is narrowed with toInt before it reaches the native policy.
 */
internal fun RNBandwidthPolicy.toNative(): BandwidthPolicy = BandwidthPolicy(
  mode = mode.toNative(),
  threshold = threshold.toInt()
)

internal fun RNBandwidthPolicyMode.toNative(): BandwidthPolicy.Mode {
  return when (this) {
    RNBandwidthPolicyMode.UNLIMITED -> BandwidthPolicy.Mode.UNLIMITED
    RNBandwidthPolicyMode.DATA_SAVER -> BandwidthPolicy.Mode.DATA_SAVER
    RNBandwidthPolicyMode.AUTO -> BandwidthPolicy.Mode.AUTO
  }
}

// Missing dates fall back to the "time unset" marker (Long.MIN_VALUE + 1).
internal fun RNNowPlaying.toNative(): NowPlayingInfo = NowPlayingInfo(
  title = title,
  startDate = startDate?.toDuration(DurationUnit.SECONDS)?.inWholeMilliseconds ?: -9223372036854775807L,
  endDate = endDate?.toDuration(DurationUnit.SECONDS)?.inWholeMilliseconds ?: -9223372036854775807L,
  channelLogoUrl = channelLogoUrl
)

/**
 * Overlays and embedded plugins are converted separately, and a null section on the RN side gives
 * a null section in ExternalPlugins.
 */
internal fun RNPlugins.toNative(context: Context): ExternalPlugins {
  return ExternalPlugins(
    overlays = overlays?.let { overlays ->
      if (overlays.expanded != null) {
        // A missing button icon URL or TTS identifier defaults to an empty string. The bottom and
        // side factories are lambdas, so the native player gets a new RNOverlayView, built with
        // the captured Context, each time it invokes one.
        ExternalPlugins.OverlayPlugins(
          expanded = ExpandedOverlayPluginComponent(
            button = OverlayButton(
              overlays.expanded.buttonIconUrl.orEmpty(),
              overlays.expanded.buttonTTSIdentifier.orEmpty()
            ),
            bottomOverlayFactory = {
              RNOverlayView(context, overlays.expanded.bottom)
            },
            sideOverlayFactory = {
              RNOverlayView(context, overlays.expanded.side)
            }
          )
        )
      } else if (overlays.side != null) {
        // Unlike the expanded case, the side button's values are passed through without an
        // empty-string fallback.
        ExternalPlugins.OverlayPlugins(
          side = SideOverlayPluginComponent(
            button = OverlayButton(
              overlays.side.buttonIconUrl,
              overlays.side.buttonTTSIdentifier
            ),
            factory = {
              RNOverlayView(context, overlays.side.component)
            }
          )
        )
      } else null
    },
    embedded = embedded?.let {
      // The slide-up content is likewise built by a factory each time it is requested, not once
      // here.
      ExternalPlugins.EmbeddedPlugins(
        slideUp = {
          RNOverlayView(context, embedded.slideUp)
        }
      )
    }
  )
}

internal fun RNPlayerViewDisplayType.toNative(): DisplayType {
  return when (this) {
    RNPlayerViewDisplayType.MAX -> DisplayType.MAX
    RNPlayerViewDisplayType.REGULAR -> DisplayType.REGULAR
    RNPlayerViewDisplayType.MINI_PLAYER -> DisplayType.MINIPLAYER
    RNPlayerViewDisplayType.MINI_BAR -> DisplayType.MINIBAR
    RNPlayerViewDisplayType.NAKED -> DisplayType.NAKED
  }
}

/**
 * Returns a copy whose source gets the given id and live flag. Because startAt and
 * limitedSeekableRange default to null, omitting them clears any values the source already had
 * instead of keeping them. All other fields are kept.
 */
internal fun RNLoadData.copyFrom(
  id: String,
  isLive: Boolean,
  startAt: Double? = null,
  limitedSeekableRange: RNLimitedSeekableRange? = null
): RNLoadData {
  return copy(
    source = source.copy(
      id = id,
      isLive = isLive,
      startAt = startAt,
      limitedSeekableRange = limitedSeekableRange
    ),
    autoPlay = autoPlay
  )
}
