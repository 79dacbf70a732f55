/*
 * Describes, without change after construction, content to be resolved by a SourceResolver. Every
 * value comes from Builder. The builder defaults are an empty id, not live, client-side ads
 * allowed, downloaded content not preferred, startFrom of C.TIME_UNSET, and null for the lists,
 * contexts and seek range. A builder made from an existing source starts from that source's
 * values, so a changed copy is built by overriding only the setters needed.
 */
package com.alletec.doris.sourceresolver

import androidx.media3.common.C
import androidx.media3.common.endeavor.LimitedSeekRange
import com.alletec.doris.entity.SmartSubtitleMapping
import com.alletec.doris.service.BeaconService

/**
 * A content to play, named by its id: a [SourceResolver] turns it into a playable source. Built
 * with [Builder]; a Builder made from a source copies all of its settings.
 */
class ResolvableSource private constructor(
  val id: String,
  val isLive: Boolean,
  val watchContextList: List<WatchContext>?,
  val beaconContext: BeaconService.BeaconContext?,
  val preferredAudioLanguages: List<String>?,
  val preferredTextLanguages: List<String>?,
  val preferredSmartSubtitles: List<SmartSubtitleMapping>?,
  val isPreferDownloadedContent: Boolean,
  val isAllowClientSideAds: Boolean,
  val limitedSeekRange: LimitedSeekRange?,
  /** Resume position in ms, or [C.TIME_UNSET] for the default position. */
  val startFrom: Long,
) {
  /** The first watch context, the one the queue and cast follow. */
  val watchContext: WatchContext?
    get() = watchContextList?.firstOrNull()

  class Builder() {
    private var id: String = ""
    private var isLive = false
    private var watchContextList: List<WatchContext>? = null
    private var beaconContext: BeaconService.BeaconContext? = null
    private var preferredAudioLanguages: List<String>? = null
    private var preferredTextLanguages: List<String>? = null
    private var preferredSmartSubtitles: List<SmartSubtitleMapping>? = null
    private var preferDownloadedContent = false
    // Client-side ads start enabled, while the other two flags start false.
    private var allowClientSideAds = true
    private var limitedSeekRange: LimitedSeekRange? = null
    // A builder made from a source keeps that source's resume position. Call setStartFrom to move
    // it.
    private var startFrom: Long = C.TIME_UNSET

    // References are copied, so the lists, contexts and seek range are shared with the given
    // source, not duplicated.
    constructor(source: ResolvableSource) : this() {
      id = source.id
      isLive = source.isLive
      watchContextList = source.watchContextList
      beaconContext = source.beaconContext
      preferredAudioLanguages = source.preferredAudioLanguages
      preferredTextLanguages = source.preferredTextLanguages
      preferredSmartSubtitles = source.preferredSmartSubtitles
      preferDownloadedContent = source.isPreferDownloadedContent
      allowClientSideAds = source.isAllowClientSideAds
      limitedSeekRange = source.limitedSeekRange
      startFrom = source.startFrom
    }

    // A null id becomes an empty string, so the built source's id is never null.
    fun setId(id: String?) = apply { this.id = id.orEmpty() }
    fun setIsLive(isLive: Boolean) = apply { this.isLive = isLive }
    fun setWatchContextList(watchContextList: List<WatchContext>?) = apply { this.watchContextList = watchContextList }
    fun setBeaconContext(beaconContext: BeaconService.BeaconContext?) = apply { this.beaconContext = beaconContext }
    fun setPreferredAudioLanguages(languages: List<String>?) = apply { preferredAudioLanguages = languages }
    fun setPreferredTextLanguages(languages: List<String>?) = apply { preferredTextLanguages = languages }
    fun setPreferredSmartSubtitles(mappings: List<SmartSubtitleMapping>?) = apply { preferredSmartSubtitles = mappings }
    fun setPreferDownloadedContent(prefer: Boolean) = apply { preferDownloadedContent = prefer }
    fun setAllowClientSideAds(allow: Boolean) = apply { allowClientSideAds = allow }
    fun setLimitedSeekRange(limitedSeekRange: LimitedSeekRange?) = apply { this.limitedSeekRange = limitedSeekRange }
    fun setStartFrom(startFromMs: Long) = apply { startFrom = startFromMs }

    // build checks nothing, so an empty id passes through. Each call makes a new source from the
    // current values, so one builder can yield several sources.
    fun build() = ResolvableSource(
      id, isLive, watchContextList, beaconContext, preferredAudioLanguages, preferredTextLanguages,
      preferredSmartSubtitles, preferDownloadedContent, allowClientSideAds, limitedSeekRange, startFrom,
    )
  }
}
