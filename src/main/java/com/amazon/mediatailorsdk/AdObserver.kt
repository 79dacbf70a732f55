package com.amazon.mediatailorsdk

/**
 * Observer interface for the lifecycle of advertisement events.
 *
 * All of the callback functions for this interface are no-op default implementations
 * so the application may override only the functions relevant for its own use.
 */
open class AdObserver {

        /**
         * Called by the SDK when an ad tracking info request has completed.
         *
         * @param failed whether the ad tracking info fetch failed.
         */
        open fun onTrackingInfoResponse(failed : Boolean) {}

        /**
         * An event representing a new ad being loaded by the SDK, so the application may add the
         * ad controls and view to its UI if it so chooses.
         *
         * @param adData the full ad information of the new ad.
         * @param isReplacement whether the new ad is a replacement.
         */
        open fun onNewAd(adData: AdData, isReplacement : Boolean) {}

        /**
         * An event representing new non-linear ads being loaded by the SDK, so the application may add the
         * ad controls and view to its UI if it so chooses.
         *
         * @param adData the full information of the new non-linear ads.
         */
        open fun onNewNonLinearAds(adData: NonLinearAdsData) {}

        /**
         * An event representing the ad associated with the supplied AdData has finished loading
         *
         * @param adData the full ad information of the new ad.
         */
        open fun onAdLoad(adData: AdData) {}

        /**
         * An event representing the ad associated with the supplied AdData starting to play.
         *
         * @param adData the full ad information of the current ad.
         * @param adElapsedTime the playhead time within the current ad.
         * @param playhead the current content playhead position, as determined
         * by the most recent playhead position information relayed from the app.
         */
        open fun onAdStart(adData: AdData, adElapsedTime : Double, playhead : Double) {}

        /**
         * An event representing non-linear ads associated with the supplied NonLinearAdsData starting.
         *
         * @param adData the full ad information of the current ads.
         * @param adElapsedTime the playhead time within the current ad.
         * @param playhead the current content playhead position, as determined
         * by the most recent playhead position information relayed from the app
         */
        open fun onNonLinearAdsStart(adData: NonLinearAdsData, adElapsedTime: Double, playhead: Double) {}

        /**
         * An event representing the ad associated with the supplied AdData ending.
         *
         * @param adData the full ad information of the current ad.
         */
        open fun onAdEnd(adData: AdData) {}

        /**
         * An event representing the non-linear ads associated with the supplied NonLinearAdsData ending.
         *
         * @param adData the full ad information of the current ads.
         */
        open fun onNonLinearAdsEnd(adData: NonLinearAdsData) {}

        /**
         * An event representing the user clicking on the ad associated with the supplied AdData.
         *
         * @param adData the full ad information of the clicked ad.
         */
        open fun onAdClick(adData: AdData) {}

        /**
         * An event representing an ad tracking event occurring.
         *
         * @param adData the full ad information of the ad.
         * @param adTrackingEvent the tracking event that occurred.
         */
        open fun onAdTrackingEvent(adData: AdData, adTrackingEvent: AdTrackingEvent) {}

        /**
         * An event representing a beacon response received.
         *
         * @param adData the full ad information of the ad.
         * @param beaconInfo the full tracking information.
         * @param beaconUrl the invocation URL of the beacon.
         * @param status the HTTP response code of the beacon response.
         */
        open fun onAdBeaconResponse(adData: AdData, beaconInfo: AdData.TrackingEvent, beaconUrl : String, status : Int) {}

        /**
         * An event representing the ad associated with an AdData instance progressing.
         *
         * @param adData the full ad information of the progressing ad.
         * @param adElapsedTime the playhead time within the current ad.
         * @param playhead the current content playhead position, as determined
         * by the most recent playhead position information relayed from the app.
         */
        open fun onAdProgress(adData: AdData, adElapsedTime : Double, playhead : Double) {}
}
