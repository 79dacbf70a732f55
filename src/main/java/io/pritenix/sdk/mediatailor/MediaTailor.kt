package io.pritenix.sdk.mediatailor

import android.view.View
import com.amazon.mediatailorsdk.AdData
import com.amazon.mediatailorsdk.AdObserver
import com.amazon.mediatailorsdk.AdTrackingEvent
import com.amazon.mediatailorsdk.PlaybackEvent
import com.amazon.mediatailorsdk.Session
import io.pritenix.sdk.DzAdapter
import io.pritenix.sdk.ad.DzAd
import io.pritenix.sdk.ad.DzAdEvent
import io.pritenix.sdk.ad.DzAdEventType
import io.pritenix.sdk.logs.logger
import io.pritenix.sdk.openmeasurement.OMManager
import io.pritenix.sdk.openmeasurement.OmVendor
import io.pritenix.sdk.utils.AdapterCallbackListener
import io.pritenix.sdk.utils.DzPlaybackEvent

/**
 * Implement Amazon MediaTailor sdk
 */
private val vendor = OmVendor("amazon2", "1.0.0")
/**
 * Kept at file level so removeSession can detach the same observer that setupAdSession attached.
 */
private var adObserver: AdObserver? = null

/**
 * A single shared instance, so removePlaybackListener can find the exact object that
 * addPlaybackListener registered.
 */
private val playbackListener = object : AdapterCallbackListener {
    override fun onPlaybackUpdate(playHeadMs: Long, livePlayHeadMs: Double?) {
        MediaTailorHelper.updateProgress(playHeadMs.toDouble(), livePlayHeadMs)
    }

    override fun onAdPlaybackEvents(event: DzPlaybackEvent) {
        MediaTailorHelper.sendAdPlaybackEvents(event.toAdEvents())
    }

}

fun DzAdapter.setupAdSession(session: Session, adView: View, contentUrl: String) {
    MediaTailorHelper.setMediaSession(session)

    adObserver = object : AdObserver() {
        override fun onAdTrackingEvent(adData: AdData, adTrackingEvent: AdTrackingEvent) {
            super.onAdTrackingEvent(adData, adTrackingEvent)
            onAdEvent(adTrackingEvent.toPritenixEvent(adData))
        }

        /**
         * Function which converts the Ad Tracking event to PriteNix ad event
         *
         */
        private fun AdTrackingEvent.toPritenixEvent(adData: AdData): DzAdEvent {
            logger.v("MT adEvent ${this.debugName}")
            // The progress is computed from whole seconds of the adapter playhead and the position
            // from whole seconds of the VOD stream's duration, matching the second-based start and
            // avail values in the ad data.
            val mtAdEvent = adData.toDzAd(this@setupAdSession.getPlayHeadSeconds(), this@setupAdSession.vodDurationMs / 1000)
            // Open Measurement is fed only on the first play of an ad, so replays do not open or
            // drive a second measurement session.
            if (omEnabled && adData.playCount == 1) {
                // Any failure while building or sending the measurement event is swallowed, so the
                // Pritenix ad event below is still returned.
                try {
                    val omEvent = this.toOmEvent(adData, mtAdEvent.position)
                    // The lambda passed here builds the measurement session from this ad's first
                    // verification.
                    OMManager.handleAdEvent(omEvent) { OMManager.initSession(adData, adView, contentUrl, vendor) }
                } catch (e: Exception) {
                }
            }
            logger.v("OM enabled= $omEnabled")
            return DzAdEvent(this.toDzEventType(), mtAdEvent)
        }

        override fun onAdProgress(adData: AdData, adElapsedTime: Double, playhead: Double) {
            super.onAdProgress(adData, adElapsedTime, playhead)
            logger.v("MT AD progress")
            val mtAdEvent = adData.toDzAd(this@setupAdSession.getPlayHeadSeconds(), this@setupAdSession.vodDurationMs / 1000)
            onAdEvent(DzAdEvent(DzAdEventType.AD_PROGRESS, mtAdEvent))
        }

        override fun onAdEnd(adData: AdData) {
            super.onAdEnd(adData)
            logger.v("MT AD session ended")
            // The measurement session is closed at each ad end, whatever the play count was.
            OMManager.onSessionEnd()
        }
    }

    // The observer is attached only to the session passed in here.
    adObserver?.let { session.addAdObserver(it) }

    addPlaybackListener(playbackListener)
}

fun DzAdapter.trackAdSkip() {
    MediaTailorHelper.onAdSkip()
}

fun DzAdapter.trackAdClick() {
    MediaTailorHelper.onAdClickThrough()
}

fun DzAdapter.removeSession() {
    // The observer is detached from the session still held by the helper, before that reference is
    // cleared.
    adObserver?.let { observer ->
        MediaTailorHelper.getMediaSession()?.removeAdObserver(observer)
    }
    adObserver = null
    // Once cleared, skip, click and progress forwarding become no-ops until a new session is set.
    MediaTailorHelper.removeMediaSession()
    // Remove MediaTailor Callback reference
    removePlaybackListener(playbackListener)
}

/**
 * Function to map the MT ad object to the Pritenix AdObject
 *
 */
private fun AdData.toDzAd(playHead: Long, streamEnd: Long) = DzAd(
    id = adId ?: "",
    duration = duration.toLong() * 1000,
    progress = (playHead - start.toLong()) * 1000,
    advertiserName = adTitle ?: "",
    adSystem = adSystem ?: "",
    creativeId = creativeId ?: "",
    skipTimeOffset = skipOffset.toLong(),
    wrapperIds = emptyList(),
    wrapperAdSystem = emptyList(),
    wrapperCreativeId = emptyList(),
    adClickUrl = videoClickThrough,
    position = adPosition((availStart?.toLong() ?: 0), (availDuration?.toLong() ?: 0), streamEnd),
    adPosition = availAdIndex + 1,
    totalAds = availAdCount
)

/**
 * Function to find out the ad position when ad starts
 *
 */
private fun adPosition(availStart: Long, duration: Long, streamEnd: Long): DzAd.Position {
    return when {
        // An avail that starts at 0 seconds counts as a pre-roll.
        availStart == 0L -> DzAd.Position.PreRoll
        // An avail that runs to the end of a VOD stream is a post-roll, e.g. start 600 + duration 30
        // in a 630-second stream. Truncating start and duration to whole seconds can together drop
        // a second, so an end one second short of the stream's end counts too. A live or unknown
        // stream (0) has no post-roll; anything else that is not at 0 is a mid-roll.
        streamEnd > 0 && availStart + duration >= streamEnd - 1 -> DzAd.Position.PostRoll
        else -> DzAd.Position.MidRoll
    }
}

/**
 * Function to convert Ad Tracking event to PriteNix ad event type
 *
 */
private fun AdTrackingEvent.toDzEventType(): DzAdEventType = when (this) {
    AdTrackingEvent.LOADED -> DzAdEventType.LOADED
    AdTrackingEvent.CLICK_THROUGH -> DzAdEventType.CLICKED
    AdTrackingEvent.START -> DzAdEventType.STARTED
    AdTrackingEvent.FIRST_QUARTILE -> DzAdEventType.FIRST_QUARTILE
    AdTrackingEvent.MID_POINT -> DzAdEventType.MIDPOINT
    AdTrackingEvent.THIRD_QUARTILE -> DzAdEventType.THIRD_QUARTILE
    AdTrackingEvent.COMPLETE -> DzAdEventType.COMPLETED
    AdTrackingEvent.SKIP -> DzAdEventType.SKIPPED
    AdTrackingEvent.PAUSE -> DzAdEventType.PAUSED
    AdTrackingEvent.RESUME -> DzAdEventType.RESUMED
    AdTrackingEvent.IMPRESSION -> DzAdEventType.IMPRESSION
    AdTrackingEvent.MUTE -> DzAdEventType.MUTED
    AdTrackingEvent.UNMUTE -> DzAdEventType.UNMUTED
    AdTrackingEvent.FULLSCREEN -> DzAdEventType.FULLSCREEN
    AdTrackingEvent.EXIT_FULLSCREEN -> DzAdEventType.EXIT_FULLSCREEN
}

/**
 * Function to convert DZ ad playback event to  SDK ad playback event
 *
 */
private fun DzPlaybackEvent.toAdEvents() = when (this) {
    DzPlaybackEvent.PLAYING -> {
        PlaybackEvent.START
    }
    DzPlaybackEvent.RESUME -> {
        PlaybackEvent.RESUME
    }
    DzPlaybackEvent.PAUSE -> {
        PlaybackEvent.PAUSE
    }
    DzPlaybackEvent.END -> {
        PlaybackEvent.END
    }
}

private fun DzAdapter.getPlayHeadSeconds(): Long {
    // Whole seconds are taken by truncation, so 4999 ms gives 4.
    val positionDouble = this.playHead.toDouble() / 1000
    return positionDouble.toLong()
}
