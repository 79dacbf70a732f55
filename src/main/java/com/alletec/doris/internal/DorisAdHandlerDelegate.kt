/*
 * Tracks whether an ad is playing, from the stream of Doris ad events. Break and ad starts set the
 * flag. An ad end or skip keeps it only while more ads may remain in the break, and a break end or
 * an error clears it. A break end also asks the resume handler to seek to its resume position, and
 * each event gets sessionAdType written onto it when that is set.
 */
package com.alletec.doris.internal

import androidx.media3.common.util.Log

import com.alletec.doris.entity.AdType
import com.alletec.doris.entity.DorisAdEvent

internal class DorisAdHandlerDelegate(
    private val resumeHandler: ResumePositionHandler?
) {

    var isPlayingAd: Boolean = false
    var sessionAdType: AdType? = null

    fun handleAdEvent(adEvent: DorisAdEvent) {

        when (adEvent) {
            is DorisAdEvent.AdBreakStarted -> {
                isPlayingAd = true
            }

            is DorisAdEvent.AdStarted -> {
                isPlayingAd = true
            }

            is DorisAdEvent.AdEnded -> {
                handleAdEnded(adEvent.indexInfo?.adIndex, adEvent.indexInfo?.totalAds)
            }

            is DorisAdEvent.AdSkipped -> {
                handleAdEnded(adEvent.indexInfo?.adIndex, adEvent.indexInfo?.totalAds)
            }

            is DorisAdEvent.AdBreakEnded -> {
                isPlayingAd = false

                resumeHandler?.attemptSeekToResumePosition()
            }

            is DorisAdEvent.Error -> {
                isPlayingAd = false

                Log.e(TAG, "onAdError", adEvent.error)
            }

            else -> {
                // Ignore
            }
        }

        // Inject ad type
        sessionAdType?.let {
            adEvent.adType = it
        }
    }

    private fun handleAdEnded(adIndex: Int?, totalAds: Int?) {
        // For example, adIndex 2 of totalAds 3 keeps the flag true and 3 of 3 clears it. A null or
        // -1 total keeps it true until the break ends.
        isPlayingAd = totalAds == null || totalAds == -1 || adIndex != totalAds
    }

    companion object {
        private const val TAG = "DorisAdHandler"
    }
}
