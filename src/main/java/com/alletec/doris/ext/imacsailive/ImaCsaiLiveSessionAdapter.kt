/*
 * Turns live ad callbacks (cue point start and end, ad loaded, ad start and end, progress, return
 * to content) into edits of the session manager's advert break array. Each handler maps a
 * wall-clock time to a playhead position with scaleWallToPlayheadMs. It then finds or appends a
 * break in session.advertBreaks, rebuilds it with AdvertBuilders and pushes the array back through
 * onAnalyticUpdate. A break is first appended by a cue point start; later events fill in its clips
 * and duration. Ad start sets curAdvert and curAdIndex, which progress reporting and
 * onSwitchToContent then read.
 */
package com.alletec.doris.ext.imacsailive

import android.util.Log
import androidx.media3.common.Timeline
import com.alletec.doris.common.ad.sdk.AdvertBreakClip
import com.alletec.doris.common.ad.sdk.AdvertBuilders
import com.alletec.doris.common.ad.util.AdUtil
import com.alletec.doris.entity.DorisAdEvent
import com.alletec.doris.entity.DorisAdIndexInfo
import com.alletec.doris.extension.ad.BaseAdapter
import com.alletec.doris.utils.DateTimeUtils

class ImaCsaiLiveSessionAdapter(extension: ExoDorisImaCsaiLiveExtension) : BaseAdapter(extension) {
    /**
     * Zero-based index of the advert last started, passed on with every playhead update.
     */
    private var curAdIndex: Int = 0
    /**
     * Set on ad start and cleared in onSwitchToContent; while it is null, updateStateOnAdProgress
     * reports nothing.
     */
    private var curAdvert: AdvertBreakClip? = null

    fun onCuePointStart(cuePointRawId: String, startWallTimeMs: Long) {
        val playheadMs = startWallTimeMs.scaleWallToPlayheadMs()

        if (playheadMs == NO_TIME) return
        val sessionManager = extension.sessionManager ?: return

        val session = sessionManager.session
        val allBreaks = session.advertBreaks

        val breakCount = allBreaks.size
        // A new break must start strictly after the last one, which keeps the array in ascending
        // start order. For example, with the last break at 30000 ms, a start at 30000 ms is
        // rejected. An empty list accepts any start.
        val prevLastBreakStartMs = if (breakCount == 0) 0L else allBreaks[breakCount - 1].startMs
        if (breakCount > 0 && prevLastBreakStartMs >= playheadMs) {
            Log.w(TAG, "break start abnormal, wallTimeMs %d, playhead %.3f, tail %.3f".format(startWallTimeMs, DateTimeUtils.msToS(playheadMs), DateTimeUtils.msToS(prevLastBreakStartMs)))
            return
        }

        // clone with one more item
        val newBreaks = allBreaks.copyOf(allBreaks.size + 1)
        // copyOf leaves a null last slot, which is filled here, so the array handed on holds no
        // null. This handler passes a new array, while the others edit the session's array in
        // place.
        newBreaks[newBreaks.size - 1] = AdvertBuilders.BreakBuilder(0).setBreakId(cuePointRawId).setStartMs(playheadMs).build()
        sessionManager.onAnalyticUpdate(session.currentAdvert, session.currentBreak, newBreaks)
    }

    fun onCuePointEnd(cuePointRawId: String, endWallTimeMs: Long) {
        val playheadMs = endWallTimeMs.scaleWallToPlayheadMs()

        if (playheadMs == NO_TIME) return
        val sessionManager = extension.sessionManager ?: return

        val session = sessionManager.session
        val allBreaks = session.advertBreaks

        val breakCount = allBreaks.size
        val prevLastBreakStartMs = if (breakCount == 0) 0L else allBreaks[breakCount - 1].startMs
        // An end needs an existing break that starts before it. The duration runs from that start
        // to the end, so a start of 60000 and an end of 90000 give 30000.
        if (breakCount == 0 || prevLastBreakStartMs >= playheadMs) {
            Log.w(TAG, "break end abnormal, wallTimeMs %d, playhead %.3f, tail %.3f".format(endWallTimeMs, DateTimeUtils.msToS(playheadMs), DateTimeUtils.msToS(prevLastBreakStartMs)))
            return
        }

        val breakIndex = breakCount - 1
        allBreaks[breakIndex] = AdvertBuilders.BreakBuilder(allBreaks[breakIndex])
            .setDurationMs(playheadMs - prevLastBreakStartMs).build()
        sessionManager.onAnalyticUpdate(session.currentAdvert, session.currentBreak, allBreaks)
    }

    fun onSwitchToContent(startWallTimeMs: Long) {
        val playheadMs = startWallTimeMs.scaleWallToPlayheadMs()
        if (playheadMs == NO_TIME) return

        // The current wall time is the window start plus the player position. The switch is
        // applied only once playback has moved past the switch point.
        val curWalltime = windowStartMs + extension.exoPlayer.currentPosition
        val curPlayheadMs = curWalltime.scaleWallToPlayheadMs()
        if (curPlayheadMs == NO_TIME || curPlayheadMs <= playheadMs) return

        val sessionManager = extension.sessionManager ?: return
        val session = sessionManager.session
        val allBreaks = session.advertBreaks

        // The break is looked up with the playhead value in string form.
        val breakIndex = AdUtil.getBreakIndex(playheadMs.toString(), allBreaks)
        val adbreak = AdUtil.getAdBreak(breakIndex, allBreaks)
        if (adbreak == null) {
            Log.w(TAG, "break not found, wallTimeMs %d, playhead %.3f".format(startWallTimeMs, DateTimeUtils.msToS(playheadMs)))
            return
        }
        // The break's duration is set to the distance from the switch point to the current
        // playhead.
        allBreaks[breakIndex] = AdvertBuilders.BreakBuilder(adbreak).setDurationMs(curPlayheadMs - playheadMs)
            .build()
        sessionManager.onAnalyticUpdate(session.currentAdvert, session.currentBreak, allBreaks)

        // An advert that is still current gets a final progress update at its full duration. It is
        // then cleared, so later progress calls are dropped.
        curAdvert?.let { advert ->
            updateStateOnAdProgress(
                startWallTimeMs,
                advert.durationMs
            )
            curAdvert = null
        }
    }


    fun updateStateOnAdLoaded(startWallTimeMs: Long, adEvent: DorisAdEvent.AdLoaded?) {
        if (adEvent == null) return
        val playheadMs = startWallTimeMs.scaleWallToPlayheadMs()
        if (playheadMs == NO_TIME) return
        val sessionManager = extension.sessionManager ?: return

        val session = sessionManager.session
        val allBreaks = session.advertBreaks

        val breakIndex = AdUtil.getBreakIndex(playheadMs.toString(), allBreaks)
        val adbreak = AdUtil.getAdBreak(breakIndex, allBreaks)
        if (adbreak == null) {
            Log.w(TAG, "break not found, wallTimeMs %d, playhead %.3f".format(startWallTimeMs, DateTimeUtils.msToS(playheadMs)))
            return
        }

        val adInfo = adEvent.adInfo ?: return
        val indexInfo = adInfo.overlayInfo?.indexInfo ?: return
        // The source index is 1-based.
        val adIndex = indexInfo.adIndex - 1 // zero based
        val totalAds = adbreak.adverts.size

        // Indexes 1 to totalAds-1 are treated as already loaded and ignored. Index 0 rebuilds the
        // break, and any higher index appends. For example, with totalAds 2, adIndex 2 is appended
        // and adIndex 1 is skipped.
        if (adIndex in 1..<totalAds) {
            Log.w(
                TAG,
                "advert existed, wallTimeMs %d, playhead %.3f, adIndex %d, totalAds %d".format(
                    startWallTimeMs,
                    DateTimeUtils.msToS(playheadMs),
                    adIndex,
                    totalAds
                )
            )
            return
        }

        // The first ad starts at 0. A later ad starts at the break's current duration, which is
        // the end of the clip appended last, because each append sets the duration to start plus
        // length.
        val startInBreakMs = if (adIndex == 0) 0L else adbreak.durationMs
        // A duration of zero or less falls back to 10 seconds.
        val durationMs = if (adInfo.durationMs > 0) adInfo.durationMs else (10 * 1000L)
        val advert = AdvertBuilders.BreakClipBuilder()
            .setAdId(adInfo.adIds?.adId)
            .setStartInBreakMs(startInBreakMs)
            .setDurationMs(durationMs)
            .setSkipOffsetMs(adInfo.overlayInfo?.skipOffsetMs ?: -1L)
            .setSequence(indexInfo.adIndex) // 1 based

        val newAdBreak = AdvertBuilders.BreakBuilder(adbreak)
        // Loading the first ad clears the clips, so a repeated first ad replaces the list rather
        // than growing it.
        if (adIndex == 0) newAdBreak.cleanBreakClips()

        // Example: the first ad lasts 15000 ms, then a second ad of 20000 ms is loaded. The second
        // ad starts at 15000 and the break duration becomes 35000.
        allBreaks[breakIndex] = newAdBreak
            .setDurationMs(startInBreakMs + durationMs)
            .appendBreakClip(advert)
            .build()
        sessionManager.onAnalyticUpdate(session.currentAdvert, session.currentBreak, allBreaks)
    }

    fun updateStateOnAdStartEnd(isStart: Boolean, startWallTimeMs: Long, indexInfo: DorisAdIndexInfo?) {
        if (indexInfo == null) return
        val playheadMs = startWallTimeMs.scaleWallToPlayheadMs()
        if (playheadMs == NO_TIME) return
        val sessionManager = extension.sessionManager ?: return

        val session = sessionManager.session
        val allBreaks = session.advertBreaks

        val breakIndex = AdUtil.getBreakIndex(playheadMs.toString(), allBreaks)
        val adbreak = AdUtil.getAdBreak(breakIndex, allBreaks)
        if (adbreak == null) {
            Log.w(TAG, "break not found, wallTimeMs %d, playhead %.3f".format(startWallTimeMs, DateTimeUtils.msToS(playheadMs)))
            return
        }

        val adIndex = indexInfo.adIndex - 1 // zero based
        val webAdvert = AdUtil.getBreakClip(adIndex, adbreak)
        if (webAdvert == null) {
            Log.w(
                TAG,
                "advert not found, wallTimeMs %d, playhead %.3f, adIndex %d, totalAds %d".format(
                    startWallTimeMs,
                    DateTimeUtils.msToS(playheadMs),
                    adIndex,
                    adbreak.adverts.size
                )
            )
            return
        }

        // On start, both the clip and its break become current. On end, the advert is cleared, and
        // the break is cleared only when the finished ad is the last one, i.e. adIndex equals
        // totalAds.
        sessionManager.onAnalyticUpdate(
            if (isStart) webAdvert else null,
            if (isStart || indexInfo.adIndex != indexInfo.totalAds) adbreak else null,
            allBreaks
        )

        if (isStart) {
            curAdIndex = adIndex
            curAdvert = webAdvert

            // Reports position 0 right away, so playhead tracking begins at the ad's start.
            updateStateOnAdProgress(startWallTimeMs, 0)
        }
    }

    fun updateStateOnAdProgress(startWallTimeMs: Long, adPositionMs: Long) {
        if (curAdvert == null) return
        val playheadMs = startWallTimeMs.scaleWallToPlayheadMs()
        if (playheadMs == NO_TIME) return
        val sessionManager = extension.sessionManager ?: return

        sessionManager.onAdvertPlayheadUpdate(playheadMs, curAdIndex, adPositionMs)
    }

    /**
     * Clears the current advert and break but keeps the break list.
     */
    fun updateStateOnBreakEnd() {
        val sessionManager = extension.sessionManager ?: return

        sessionManager.onAnalyticUpdate(null, null, sessionManager.session.advertBreaks)
    }

    /**
     * Subtracts the window start, then rejects an unset window or a result of zero or less. Only
     * then does it scale to playhead time. For example, a window start of 1000 and a wall time of
     * 5000 give 4000 ms of timeline before scaling.
     */
    private fun Long.scaleWallToPlayheadMs(): Long {
        val offset = extension.adapter.windowStartMs
        if (offset == NO_TIME) return NO_TIME

        val r = this - offset
        if (r <= 0L) return NO_TIME

        return extension.adapter.scaleTimelineToPlayheadMs(r)
    }

    /**
     * Timeline changes need no handling here.
     */
    override fun handleTimelineChanged(timeline: Timeline) {
    }

    /**
     * Always reports an ad position of 0.
     */
    override fun reportAdPositionMs(): Long {
        return 0
    }

    companion object {
        private const val TAG = "ImaCsaiLiveAdSdkAdapter"

        /**
         * Shared "no time" value, returned when a wall time cannot be mapped; every handler stops
         * when it sees it.
         */
        private const val NO_TIME = androidx.media3.common.C.TIME_UNSET

    }
}
