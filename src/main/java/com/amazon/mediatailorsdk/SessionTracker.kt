/*
 * Tracks the linear and nonlinear ads of a playback session and turns player input into ad
 * lifecycle, quartile and tracking events for registered observers. requestAdTrackingInfoImp
 * fetches tracking responses in a background coroutine. processAdTrackingResponse merges each one
 * into a sorted linear ad list, per-avail digests and nonlinear ad collections.
 * onPlayheadUpdateImp binary-searches those lists for the ad under the playhead, and it caches the
 * searched time range until the playhead leaves it. The public suspend entry points that touch
 * this state take one shared Mutex, and observer callbacks sent through notifyToAdObservers run on
 * the main dispatcher, where the observer list is also changed.
 */
package com.amazon.mediatailorsdk

import com.amazon.mediatailorsdk.logs.logger
import com.amazon.mediatailorsdk.network.tracking.AdTrackingUseCase
import com.amazon.mediatailorsdk.network.tracking.model.AdTrackingResponse
import com.amazon.mediatailorsdk.utils.binarySearchExact
import com.amazon.mediatailorsdk.utils.binarySearchExactOrRightBelow
import com.amazon.mediatailorsdk.utils.iso8601IntervalToSeconds
import com.amazon.mediatailorsdk.utils.isoDateTimeStringToEpochSeconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlin.math.abs

////////////////////////////////////////////////////////////////////////////////////////////////
// SessionTracker class

/*
 * Session tracking mechanism:
 * This class is responsible for keeping track of the list of ads, and figuring out which ad is
 * playing at any given time. Ads api data received on the ads tracking url requests are processed
 * and kept in a list as part of this instance's internal state. Playhead events such as start,
 * pause or playhead updates get passed here from the player, which are then processed to calculate
 * the current ad and generate adobserver events individually for each registered observer.
 */
internal class SessionTracker(
    private val trackingUrl: String,
    private val palNonceManager: PalNonceManagerWrapper?,
    private val config: SessionConfiguration
) {
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // priv

    private val tag = "adTracking: "

    /**
     * Comparator closures passed to the binary-search helpers. The Double argument is the searched
     * key: a player-time position for the start variants and an epoch-seconds program date time
     * for the start-date variants.
     */
    private val adStartComparator: (Double, AdData) -> Double = SessionTrackerAdStartComparatorClosure
    private val adStartDateComparator: (Double, AdData) -> Double = SessionTrackerAdStartDateComparatorClosure
    private val nonlinearAdsStartComparator: (Double, NonLinearAdsData) -> Double = SessionTrackerNonlinearAdsStartComparatorClosure
    private val nonlinearAdsStartDateComparator: (Double, NonLinearAdsData) -> Double = SessionTrackerNonlinearAdsStartDateComparatorClosure

    /**
     * Seconds before the next linear ad within which each playhead update outside an ad dispatches
     * AD_INCOMING. The default applies when the configuration gives none.
     */
    private val incomingAdCountdownInterval: Double = config.incomingAdCountdownInterval ?: DEFAULT_INCOMING_AD_COUNTDOWN_INTERVAL
    /**
     * Distance in playhead seconds between automatic tracking requests, assigned in init. A
     * negative value disables automatic requests in onPlayheadUpdateImp.
     */
    internal var trackingRequestInterval: Double
    /**
     * Falls back to PAGINATION when the configuration leaves the mode unset.
     */
    private val adTrackingUpdateMode: AdTrackingUpdateMode = config.adTrackingUpdateMode ?: AdTrackingUpdateMode.PAGINATION
    /**
     * Each flag is true only for its own mode, and requestAdTrackingInfoImp uses them to choose
     * which query parameter to send.
     */
    private val playheadAwareTracking: Boolean = (adTrackingUpdateMode === AdTrackingUpdateMode.PLAYHEAD)
    private val paginatedTracking: Boolean = (adTrackingUpdateMode === AdTrackingUpdateMode.PAGINATION)
    /**
     * Job of the in-flight tracking request. While it is non-null, onPlayheadUpdateImp schedules
     * no new request, and the job sets it back to null once its response has been handled.
     */
    private var trackingRequest: Job? = null

    /**
     * Linear ads, searched by start time with the binary-search helpers, so every insertion is
     * followed by a sort.
     */
    private val allAds = ArrayList<AdData>()
    /**
     * Per avail id, holds the digest of the ad list last processed and the start and duration of
     * each ad. These are used to skip unchanged avails and to find an ad's earlier entry in
     * allAds.
     */
    private val availInfoMap = HashMap<String, AvailInfo>()
    /**
     * Nonlinear ads with distinct start times, kept sorted for the anchor search.
     */
    private val nonLinearAdsOnTimeline = ArrayList<NonLinearAdsData>()
    /**
     * Every nonlinear ad accepted so far, keyed by avail id or, when the id is blank, by the start
     * time as text.
     */
    private val allNonLinearAds = HashMap<String, NonLinearAdsData>()

    /**
     * Read and changed only inside coroutines launched on Dispatchers.Main, which keeps iteration
     * and updates on one thread.
     */
    private val allAdObservers = ArrayList<AdObserver>()
    /**
     * kotlinx Mutex is not reentrant, so code already holding it calls the Imp methods directly,
     * never the public locking ones.
     */
    private val mutex = Mutex()

    // State vars
    private var lastTrackingRequestPos: Double? = null
    /**
     * Token from the last processed response, sent back as aws.nextToken in pagination mode. Each
     * processed response overwrites it, so a response without a token clears it.
     */
    private var lastTrackingRequestNextToken: String? = null

    private var lastPlayheadPos: Double? = null          // last updated playhead position in seconds
    private var lastProgramDateTimePos: Double? = null   // last known program-date-time position in seconds

    /**
     * Cached linear search result: every adTime in [begin, end) has the same anchor ad, so the
     * binary search is skipped until the time leaves this range or the ad list changes.
     */
    private var checkedTimeRangeBegin: Double? = null
    private var checkedTimeRangeEnd: Double? = null
    private var checkedTimeRangeAnchorAd: AdData? = null
    /**
     * Furthest offset into the current ad reached through continuous playback. Quartiles fire only
     * when it moves past an offset, and it resets to zero whenever the active ad changes.
     */
    private var currAdContPbRangeEnd = 0.0
    /**
     * Reflects only the most recently patched ad, linear or nonlinear. When true, playhead updates
     * match ads by program date time instead of player time.
     */
    private var adHasStartDate = false
    /**
     * Program date time minus player time of the latest avail that had both. It gives dated starts
     * to ads that have none and turns a program date time back into a stream position.
     */
    private var lastAvailStartDateOffset: Double? = null

    /**
     * Same range cache as the linear one, for nonLinearAdsOnTimeline.
     */
    private var nlCheckedTimeRangeBegin: Double? = null
    private var nlCheckedTimeRangeEnd: Double? = null
    private var nlCheckedTimeRangeAnchorAd: NonLinearAdsData? = null

    private val sessionUiEventManager = createSessionUiEventManager()
    /**
     * Beacons reported by the manager are forwarded to every ad observer; the configuration flag
     * defaults to false when unset.
     */
    private val adBeaconManager: AdBeaconManager = createAdBeaconManager(config.disableNoninteractiveClientSideBeaconing ?: false) { adData, beaconInfo, beaconUrl, beaconTriggers -> notifyToAdObservers(SessionTrackerAdBeaconManagerClosure1x1(adData, beaconInfo, beaconUrl, beaconTriggers)) }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // private helpers

    // notifyToAdObservers
    private fun notifyToAdObservers(m: AdObserver.() -> Unit)
    {
        // Callbacks are posted, not run inline, so observers run after the caller moves on and on
        // the thread that owns allAdObservers.
        threading.coroutineScope.launch(Dispatchers.Main)
        {
            for (v in allAdObservers)
                m(v)
        }
    }

    // notifyAdTrackingEvent
    private fun notifyAdTrackingEvent(adTrackingEvent: AdTrackingEvent, ad: AdData? = null)
    {
        // Without an explicit ad the event belongs to the current ad, and it is dropped when no ad
        // is playing.
        val rad = ad ?: this.currentAd
        if (rad != null)
        {
            logger.d(tag + "Ad tracking event ${adTrackingEvent.debugName}")
            notifyToAdObservers(SessionTrackerNotifyAdTrackingEventClosure1x1(rad, adTrackingEvent))
        }
    }

    // patchStartDate
    private fun patchAdStartDate(adData: AdDataCommon, adStart: Double)
    {
        // A start date of 0.0 means none was given, so the player start is shifted by the last
        // known offset. For example, offset 4900 and adStart 130 give 5030. The date stays 0.0
        // while no offset is known.
        if (adData.startDate == 0.0)
        {
            lastAvailStartDateOffset?.let {
                adData.startDate = adStart + it
            }
        }
        // The flag follows whichever ad was patched last, so one undated ad switches
        // program-date-time matching off for all ads.
        val prevAdHasStartDate = adHasStartDate
        adHasStartDate = (adData.startDate != 0.0)
        if (adHasStartDate != prevAdHasStartDate) logger.d(tag + "Set adHasStartDate to $adHasStartDate")
    }

    // processNonLinearAdsList
    private fun processNonLinearAdsList(
        avail: AdTrackingResponse.Avail?,
        nonlinearAvail: AdTrackingResponse.NonLinearAvail?,
        availId: String?,
        availStart: Double?,
        availStartDate: Double,
        adBreakTrackingEvents: Array<AdBreakTrackingEvent>?): Boolean
    {
        // Returns true only when a new entry joined nonLinearAdsOnTimeline, which tells the caller
        // to re-sort it and drop the nonlinear range cache.
        var nlAdsOnTimelineChanged = false

        // Nonlinear ads come from the linear avail when one is given, otherwise from the
        // root-level nonlinear avail.
        val nonLinearAdsList: Array<AdTrackingResponse.NonLinearAds>? =
            if (avail != null)
                avail.nonLinearAdsList
            else
                nonlinearAvail?.nonLinearAdsList

        // Only the first NonLinearAds element is used; an empty or missing list does nothing and
        // returns false.
        val nlads = if (nonLinearAdsList?.isNotEmpty() == true) nonLinearAdsList[0] else null

        if (nlads != null)
        {
            // Without a start the ad can't be placed on the timeline, so it is skipped.
            if (availStart == null)
            {
                logger.w(tag + "Invalid or missing nonlinear ad start time")
                return nlAdsOnTimelineChanged
            }

            logger.d(tag + "nonLinearAds")

            // Calculate availStartDateOffset, i.e. what has to be subtracted from
            // avail start dates to get the player time
            if (availStartDate > 0.0)
                lastAvailStartDateOffset = availStartDate - availStart

            // Nonlinear ads are stored by avail id, or by start time if there is no id
            val nlAdUniqueId = if (!availId.isNullOrBlank()) availId else availStart.toString()
            // An id already stored is never rebuilt, so later responses can't change a stored
            // nonlinear ad.
            var alreadyExists = allNonLinearAds.containsKey(nlAdUniqueId)

            if (!alreadyExists)
            {
                val nlAdsData = createNonLinearAdsData(
                    availStart,
                    availStartDate,
                    availId,
                    adBreakTrackingEvents,
                    nlads,
                    (avail == null)) // true for root level nonlinear avails

                // A null result stores nothing, so the same id is tried again on the next
                // response.
                if (nlAdsData != null)
                {
                    patchAdStartDate(nlAdsData, availStart)
                    allNonLinearAds[nlAdUniqueId] = nlAdsData
                    // A second ad with the same start stays only in allNonLinearAds, so the
                    // timeline holds at most one ad per start; observers are still told about it.
                    if (binarySearchExact(availStart, nonLinearAdsOnTimeline, nonlinearAdsStartComparator) < 0)
                    {
                        nonLinearAdsOnTimeline.add(nlAdsData)
                        nlAdsOnTimelineChanged = true
                    }

                    // notify observers of new nonlinearAds
                    notifyToAdObservers(SessionTrackerProcessNonLinearAdsListClosure1x1(nlAdsData))
                }
            }
        }
        return nlAdsOnTimelineChanged
    }

    // processAdTrackingResponse
    private fun processAdTrackingResponse(response: AdTrackingResponse?)
    {
        // Calculate time difference between player time, i.e. availStartTime, and
        // actual UTC time, i.e. availAbsoluteStartTime
        val availAbsoluteStartTime: Double? = isoDateTimeStringToEpochSeconds(response?.dashAvailabilityStartTime)

        // Set while merging and acted on once, after every avail has been processed.
        var adsListChanged = false
        var nonlinearAdsListChanged = false

        val avails = response?.avails
        if (response != null && avails != null)
        {
            // Avails without an id are only logged, because the id keys both availInfoMap and the
            // ads created for the avail.
            for (avail: AdTrackingResponse.Avail in avails)
            {
                val availId = avail.availId

                if (!availId.isNullOrBlank())
                {
                    val availStart = avail.startTimeInSeconds
                    // The avail's date is its own program date time if present (0.0 if
                    // unparsable). Otherwise it is the availability start plus the avail start,
                    // e.g. 1000 + 60 = 1060. Failing both it is 0.0, which later code reads as no
                    // date.
                    val availStartDate: Double = if (!avail.availProgramDateTime.isNullOrBlank()) isoDateTimeStringToEpochSeconds(avail.availProgramDateTime) ?: 0.0
                    else if (availAbsoluteStartTime != null && availStart != null) availAbsoluteStartTime + availStart else 0.0

                    // Passed to createAdData together with the avail's own duration in seconds.
                    val availDuration = iso8601IntervalToSeconds(avail.adMarkerDuration)
                    val adBreakTrackingEvents = avail.adBreakTrackingEvents

                    // Process nonlinear ads
                    if (processNonLinearAdsList(
                        avail,
                        null,
                        availId,
                        availStart,
                        availStartDate,
                        adBreakTrackingEvents)) nonlinearAdsListChanged = true

                    // Get linear ads
                    val adList: Array<AdTrackingResponse.Ad>? = avail.ads

                    // Get or construct digest and see if we have to update this avail
                    val oldAvailInfo: AvailInfo? = availInfoMap[availId]
                    // The digest joins id, start time and duration of each ad in list order, e.g.
                    // "a,s1,d1;b,s2,d2;". Any change in these values or their order forces a
                    // reprocess, and an empty or missing list yields an empty digest.
                    val oldAvailInfoActualDigest: String?
                    var digest = ""
                    if (adList != null)
                    {
                        val length = adList.size
                        for (i in 0 until length)
                        {
                            val ad: AdTrackingResponse.Ad = adList[i]

                            // Combine available Ad info in a single string
                            val compoundAdId = ad.adId
                            val adStart = ad.startTime
                            val adDuration = ad.duration

                            // Combine values to a string
                            digest += "$compoundAdId,$adStart,$adDuration;";
                        }
                    }
                    oldAvailInfoActualDigest = oldAvailInfo?.digest
                    // An avail seen for the first time always counts as changed. Log marks are
                    // empty for new, ! for changed and ~ for unchanged.
                    val availChanged = (oldAvailInfoActualDigest == null || digest != oldAvailInfoActualDigest)
                    var availChangedMark = if (oldAvailInfoActualDigest == null) ""  else "!"
                    if (!availChanged) availChangedMark = "~"

                    logger.d(tag + "Avail $availChangedMark$availId (${avail.duration} @ ${avail.startTime} / ${avail.availProgramDateTime})")

                    // Update this avail if it did change
                    if (availChanged)
                    {
                        // Rebuilt from scratch so that ads no longer listed drop out of the stored
                        // info.
                        var newAvailInfo = HashMap<String, AdInfo>()
                        // get oldAdInfo for later use
                        val oldAdInfo: HashMap<String, AdInfo>? = oldAvailInfo?.ads

                        // Check which ads changed, carry over play counts, and replace the ad entries in allAds
                        if (adList != null)
                        {
                            val length = adList.size
                            for (i in 0 until length)
                            {
                                val ad = adList[i];

                                // Ads without id or start are logged and left out of newAvailInfo,
                                // and their old entries stay in oldAdInfo, so the removal step
                                // below can drop them.
                                val adId = ad.adId
                                if (adId.isNullOrBlank())
                                {
                                    logger.w(tag + "Missing ad ID");
                                }
                                else
                                {
                                    val adStart: Double? = ad.startTimeInSeconds
                                    if (adStart == null)
                                    {
                                        logger.w(tag + "Missing ad start time");
                                    }
                                    else
                                    {
                                        val adDuration = ad.duration

                                        // Store in newAdInfo for next time
                                        newAvailInfo[adId] = com.amazon.mediatailorsdk.AdInfo(adStart, adDuration)

                                        // Check if something changed about this ad
                                        var oldAdInfoAd = oldAdInfo?.remove(adId)
                                        // Removing the id from oldAdInfo leaves there only the old
                                        // ads not matched in this response. An ad is unchanged
                                        // only if it existed before with the same start and
                                        // duration.
                                        val adChanged = !((oldAdInfoAd != null) && (adStart == oldAdInfoAd.start) && (adDuration == oldAdInfoAd.duration))
                                        var adChangedMark = if (oldAdInfoAd == null) "" else "!"
                                        if (!adChanged) adChangedMark = "~"

                                        logger.d(tag + "Ad $adChangedMark$adId (#${i + 1} of $length) (${ad.duration} @ ${ad.startTime} / ${ad.adProgramDateTime})")

                                        // Index of this ad's earlier entry in allAds, looked up by
                                        // its old start; it stays -1 when the ad is new or no
                                        // entry is found.
                                        var prevAdIndex = -1
                                        if (adChanged)
                                        {
                                            // Remember offset between avail start date and player time
                                            if (availStart != null && availStartDate > 0.0)
                                                lastAvailStartDateOffset = availStartDate - availStart

                                            // Look up the previously stored version of this ad
                                            if (oldAdInfoAd != null)
                                            {
                                                val oldAdStart = oldAdInfoAd.start
                                                prevAdIndex = binarySearchExact(oldAdStart, allAds, adStartComparator)
                                            }

                                            // Create new ad data
                                            val adData = createAdData(
                                                adStart,
                                                availId,
                                                i,
                                                adList.size,
                                                availStart,
                                                avail.durationInSeconds,
                                                availDuration,
                                                adBreakTrackingEvents,
                                                ad
                                            )

                                            // Remove previous ad, store new one
                                            adData?.let {
                                                // The offset just taken from this avail dates
                                                // undated ads before they are stored.
                                                patchAdStartDate(adData, adStart)

                                                // Restore count of plays and remove previous ad
                                                if (prevAdIndex >= 0)
                                                {
                                                    // A retimed ad keeps the number of times it has
                                                    // already started.
                                                    adData.playCount = allAds[prevAdIndex].playCount
                                                    allAds.removeAt(prevAdIndex)
                                                }

                                                // Replace any other ad at the new start time
                                                if (oldAdInfoAd == null || adStart != oldAdInfoAd.start)
                                                {
                                                    // An ad that is new or has moved evicts whatever ad
                                                    // already sits at its start, keeping one linear ad
                                                    // per start time.
                                                    val someOtherIndex = binarySearchExact(adStart, allAds, adStartComparator)
                                                    if (someOtherIndex >= 0)
                                                    {
                                                        allAds.removeAt(someOtherIndex)
                                                    }
                                                }
                                                // The ad is appended and the list is sorted again
                                                // at once, so later binary searches in this
                                                // response still see an ordered list.
                                                allAds.add(adData)
                                                allAds.sortWith(SessionTrackerProcessAdTrackingResponseInlinedSortByClosure())

                                                // Notify about new  ad
                                                notifyToAdObservers(SessionTrackerProcessAdTrackingResponseClosure1x2x1(adData, prevAdIndex))
                                                // Marks the list for the cache reset at the end;
                                                // observers have also received prevAdIndex, which is
                                                // -1 for an ad with no earlier entry.
                                                adsListChanged = true
                                            }

                                            // No new ad? Remove previous ad if we have one
                                            if (adData == null && prevAdIndex >= 0)
                                            {
                                                // A changed ad that createAdData rejects loses its
                                                // earlier entry instead of keeping stale timing.
                                                allAds.removeAt(prevAdIndex)
                                                adsListChanged = true
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Remove obsolete ads, i.e. all ads from the avail which are no longer listed in the api response
                        if (config.detectAdRemoval == true && oldAdInfo != null && oldAdInfo.isNotEmpty())
                        {
                            // Only with detectAdRemoval set, each ad left in oldAdInfo is looked
                            // up by its old start and dropped from allAds.
                            oldAdInfo.entries.forEach {
                                val i = binarySearchExact(it.value.start, allAds, adStartComparator)
                                if (i >= 0)
                                {
                                    allAds.removeAt(i)
                                    adsListChanged = true
                                }
                            }
                        }

                        // Store newAvailInfo
                        availInfoMap[availId] = AvailInfo(digest, newAvailInfo)
                    }
                }
                else
                {
                    // A skipped avail keeps whatever entries it already had.
                    logger.w(tag + "Missing avail ID");
                }
            }
        }

        // Also check for nonlinear ads
        val nonLinearAvails = response?.nonLinearAvails
        // Root-level nonlinear avails use the same date logic as linear ones but have no id check,
        // since processNonLinearAdsList falls back to the start time as key.
        if (response != null && nonLinearAvails != null)
        {
            for (nonlinearAvail: AdTrackingResponse.NonLinearAvail in nonLinearAvails)
            {
                val availId: String? = nonlinearAvail.availId

                logger.d(tag + "nonLinearAvail $availId (${nonlinearAvail.startTime} / ${nonlinearAvail.availProgramDateTime})\n=> $nonlinearAvail")
                val availStart = nonlinearAvail.startTimeInSeconds
                val availStartDate: Double = if (!nonlinearAvail.availProgramDateTime.isNullOrBlank()) isoDateTimeStringToEpochSeconds(nonlinearAvail.availProgramDateTime) ?: 0.0
                else if (availAbsoluteStartTime != null && availStart != null) availAbsoluteStartTime + availStart else 0.0

                // Process nonlinear ads
                val adBreakTrackingEvents = nonlinearAvail.adBreakTrackingEvents
                if (processNonLinearAdsList(
                    null,
                    nonlinearAvail,
                    availId,
                    availStart,
                    availStartDate,
                    adBreakTrackingEvents)) nonlinearAdsListChanged = true
            }
        }

        // The cached anchor may be an ad that was just removed or replaced, and a new ad may now
        // lie inside the cached range, so the cache must not survive a list change.
        if (adsListChanged)
        {
            // Keep allAds sorted, new ads may have been appended out of place
            if (allAds.size > 1)
                allAds.sortWith(SessionTrackerProcessAdTrackingResponseInlinedSortByClosure())

            // Force re-evaluation of the anchor ad on the next playhead update
            checkedTimeRangeBegin = null
            checkedTimeRangeEnd = null
            checkedTimeRangeAnchorAd = null
        }

        // Same reasoning for the nonlinear timeline.
        if (nonlinearAdsListChanged)
        {
            // Keep nonLinearAdsOnTimeline sorted, new ads may have been appended out of place
            if (nonLinearAdsOnTimeline.size > 1)
                nonLinearAdsOnTimeline.sortWith(SessionTrackerProcessAdTrackingResponseInlinedSortByClosure2())

            // Force re-evaluation of the nonlinear anchor ad on the next playhead update
            nlCheckedTimeRangeBegin = null
            nlCheckedTimeRangeEnd = null
            nlCheckedTimeRangeAnchorAd = null
        }

        // Next token
        lastTrackingRequestNextToken = response?.nextToken
        if (!lastTrackingRequestNextToken.isNullOrBlank()) logger.d(tag + "nextToken \"$lastTrackingRequestNextToken\"")
    }

    // requestAdTrackingInfoImp
    private fun requestAdTrackingInfoImp(playhead: Double, programDateTime: Double?)
    {
        // A newer call cancels any pending request, so at most one request job is kept.
        trackingRequest?.cancel()
        // Callers hold the mutex while launching, so this coroutine's first lock waits until they
        // return and then reads the state they left.
        trackingRequest = threading.coroutineScope.launch {

            lateinit var params: HashMap<String, Any?>

            mutex.lock()
            try
            {
                params = HashMap()

                if (playheadAwareTracking)
                {
                    var pos: Double = playhead
                    val offset = lastAvailStartDateOffset
                    // Convert the program date time back to a stream position when possible
                    if (programDateTime != null && offset != null && !programDateTime.isInfinite() && !programDateTime.isNaN() && !offset.isInfinite() && !offset.isNaN())
                        // For example, program date time 5030.4 with offset 4900 gives 130.4.
                        // Without both values the player playhead is sent.
                        pos = programDateTime - offset

                    // Math.rint rounds to the nearest integer with halves going to even, so 130.5
                    // becomes 130.
                    val playheadPositionInSeconds = Math.rint(pos).toInt()
                    params["aws.playheadPositionInSeconds"] = playheadPositionInSeconds
                }

                if (paginatedTracking)
                {
                    val nextToken = lastTrackingRequestNextToken
                    if (!nextToken.isNullOrBlank())
                        params["aws.nextToken"] = nextToken
                }
            } finally
            {
                mutex.unlock()
            }

            // Request
            val atuc = AdTrackingUseCase(network)
            // The network call runs without the lock, so playhead updates and other calls go on
            // while it is in flight.
            val resource = atuc(trackingUrl, params)

            mutex.lock()
            try
            {
                // Success merges the response and notifies observers. Failure only notifies,
                // leaving ads and the next token untouched.
                if (resource.isSuccess())
                {
                    // A body of another type is cast to null, which merges nothing but clears
                    // lastTrackingRequestNextToken.
                    processAdTrackingResponse(resource.data as? AdTrackingResponse)
                    notifyToAdObservers(SessionTrackerRequestAdTrackingInfoImpClosure1x2x1)
                } else
                {
                    logger.w("${tag}Request failed, status ${resource.status}")
                    notifyToAdObservers(SessionTrackerRequestAdTrackingInfoImpClosure1x2x2)
                }
                // Cleared in both branches so onPlayheadUpdateImp can schedule the next request.
                trackingRequest = null
            } finally
            {
                mutex.unlock()
            }
        }
    }

    /**
     * The entry at the index returned by binarySearchExactOrRightBelow becomes the anchor. Its
     * range ends where the next entry starts, or at Double.MAX_VALUE for the last entry. A
     * negative index gives no anchor and a range ending at the first entry's start. For example,
     * starts 100 and 200 with index 0 give (ad at 100, 100, 200).
     */
    private fun <T>reevaluateAnchorAd(
        adType: String,
        adsList: ArrayList<T>,
        pos: Double,
        useProgramDateTime: Boolean,
        startComparator: (key: Double, element: T) -> Double,
        startDateComparator: (key: Double, element: T) -> Double,
        startTimeGetter: (element : T) -> Double):
            Triple<T?, Double, Double>
    {
        // The comparator has to match the start getter passed in: start dates when matching by
        // program date time, player starts otherwise.
        val index = binarySearchExactOrRightBelow(pos, adsList, if (useProgramDateTime) startDateComparator else startComparator)
        val anchorAd: T?
        val timeRangeBegin: Double
        val timeRangeEnd: Double

        if (index >= 0)
        {
            anchorAd = adsList[index]
            timeRangeBegin = startTimeGetter(anchorAd)
            timeRangeEnd = if (index + 1 < adsList.size) startTimeGetter(adsList[index + 1]) else Double.MAX_VALUE
        }
        else
        {
            anchorAd = null
            timeRangeBegin = Double.MIN_VALUE
            timeRangeEnd = if (adsList.isNotEmpty()) startTimeGetter(adsList[0]) else Double.MAX_VALUE
        }

        logger.d("${tag}Update time range ($timeRangeBegin - $timeRangeEnd), $adType ad index $index\n=> $anchorAd")

        val result = Triple(anchorAd, timeRangeBegin, timeRangeEnd)

        return result
    }

    // onPlayheadUpdateImp
    private fun onPlayheadUpdateImp(playhead: Double, programDateTime: Double?)
    {
        // Only continuous forward playback is evaluated
        val hasLastPlayheadPos = lastPlayheadPos != null && (playhead > lastPlayheadPos!!) && (playhead < (lastPlayheadPos!! + MAX_PLAYHEAD_CONTINUITY_GAP))

        // Evaluation runs only when the playhead moved forward by less than
        // MAX_PLAYHEAD_CONTINUITY_GAP since the last update. The first update, seeks and rewinds
        // only record the position at the end.
        if (hasLastPlayheadPos)
        {
            // Schedule ad tracking request?
            if (trackingRequestInterval >= 0.0 && trackingRequest === null)
            {
                // A request is due when none was made since start or restart, or once the playhead
                // is at least trackingRequestInterval from the last one. For example, with
                // interval 10 and the last request at 100, playhead 110.2 triggers one.
                run {
                    val reqPos = lastTrackingRequestPos
                    if (reqPos != null)
                    {
                        if (abs((playhead - reqPos)) >= trackingRequestInterval)
                        {
                            requestAdTrackingInfoImp(playhead, programDateTime)
                            lastTrackingRequestPos = playhead
                        }
                    } else
                    {
                        requestAdTrackingInfoImp(playhead, programDateTime)
                        lastTrackingRequestPos = playhead
                    }
                }
            }

            // Ok give it a try with pdt if we're having any
            val pdt: Double? = if (adHasStartDate) programDateTime else null

            // Have pdt => use it as ad time
            val usePdt: Boolean = (pdt != null) && (pdt != 0.0)
            // Program date time replaces player time only when the last patched ad had a start
            // date and the player gave a non-zero value.
            val adTime: Double = if (usePdt) pdt!! else playhead
            val useStartCallback: (AdData) -> Double = if (usePdt) AdData::startDate else AdData::start
            val useNonlinearStartCallback: (NonLinearAdsData) -> Double = if (usePdt) NonLinearAdsData::startDate else NonLinearAdsData::start

            logger.v("${tag}onPlayheadUpdate($playhead, $programDateTime), adHasStartDate => $adHasStartDate, pdt => $pdt")

            // Update the time range we checked the most accurately
            val needsToCheckLinear: Boolean = checkedTimeRangeBegin == null || adTime < checkedTimeRangeBegin!! || adTime >= checkedTimeRangeEnd!!
            // The cached anchor is reused while adTime stays inside [begin, end).
            if (needsToCheckLinear)
            {
                // We have to check for a new anchor ad
                val ret = reevaluateAnchorAd("linear", allAds, adTime, usePdt, adStartComparator, adStartDateComparator, useStartCallback)
                checkedTimeRangeAnchorAd = ret.first
                checkedTimeRangeBegin = ret.second
                checkedTimeRangeEnd = ret.third
            }

            // Look up active ad
            val previousActiveAd: AdData? = currentAd
            // Offset into the anchor ad, meaningful only while an ad is active; e.g. begin 100 and
            // adTime 107.5 give 7.5.
            val timeRelativeToAnchorAd: Double = adTime - checkedTimeRangeBegin!!
            // The anchor is active only until its start plus duration. For example, an anchor at
            // 100 lasting 30 is active for adTime from 100 up to 130, and the gap before the next
            // ad has no current ad.
            val nextActiveAd: AdData? = if (checkedTimeRangeAnchorAd !== null && adTime < (checkedTimeRangeBegin!! + checkedTimeRangeAnchorAd!!.duration)) checkedTimeRangeAnchorAd else null

            // The comparison below matches ads by id, so a replaced ad object with the same id
            // continues instead of restarting.
            currentAd = nextActiveAd

            // Ad continues or changes?
            if (nextActiveAd?.adId == previousActiveAd?.adId)
            {
                // Check if we're in an ad and calculate request quartiles
                val currentAd: AdData? = this.currentAd
                if (currentAd !== null)
                {
                    // Calc current ad time
                    val currAdPlaybackEnd: Double = timeRelativeToAnchorAd

                    // Ah and now update ad info
                    logger.d(tag + "Ad progresses, time => $currAdPlaybackEnd")
                    notifyToAdObservers { onAdProgress(currentAd, currAdPlaybackEnd, playhead) }

                    // Check if we have to signal quartiles
                    if (currAdPlaybackEnd > this.currAdContPbRangeEnd && currAdPlaybackEnd < (this.currAdContPbRangeEnd + MAX_PLAYHEAD_CONTINUITY_GAP))
                    {
                        // Reached only when progress within the ad moved forward by less than the
                        // continuity gap. After a jump inside the ad the range end stays put, so
                        // skipped quartiles are never reported.
                        val prevValue: Double = this.currAdContPbRangeEnd
                        this.currAdContPbRangeEnd = currAdPlaybackEnd

                        // Check quartiles q1 - q3
                        for (i in 0 until 3)
                        {
                            // Quartile i fires once, when the range end first crosses its offset.
                            // For example, offsets 7.5, 15 and 22.5 with a move from 7.2 to 7.7
                            // fire only entry 0 of adTrackingQuartileEvents. Without offsets qTime
                            // stays 0, and the range end never crosses 0 from below.
                            var qTime = 0.0
                            val quartileEventOffsets = currentAd.quartileEventOffsets
                            if (quartileEventOffsets != null)
                            {
                                qTime = quartileEventOffsets[i]
                            }
                            if (prevValue < qTime && this.currAdContPbRangeEnd >= qTime)
                            {
                                // Notify tracking event
                                notifyAdTrackingEvent(adTrackingQuartileEvents[i])
                            }
                        }
                    }
                }
            }
            else
            {
                // End ad
                // Check if we have to signal q4
                if (previousActiveAd != null)
                {
                    // COMPLETE needs a positive fourth offset and continuous playback that got
                    // within the continuity gap of it.
                    val q4Offset = previousActiveAd.quartileEventOffsets?.get(3) ?: 0.0
                    if (q4Offset > 0 && ((currAdContPbRangeEnd + MAX_PLAYHEAD_CONTINUITY_GAP) > q4Offset))
                    {
                        notifyAdTrackingEvent(AdTrackingEvent.COMPLETE, previousActiveAd)
                    }

                    logger.d(tag + "Ad ends, ad-id ${previousActiveAd.adId}");
                    notifyToAdObservers(SessionTrackerOnPlayheadUpdateImpClosure3(previousActiveAd))
                }

                // Reset ad playback time range
                this.currAdContPbRangeEnd = 0.0

                // Start new ad?
                if (nextActiveAd !== null)
                {
                    val ad: AdData = nextActiveAd

                    // Count plays
                    ad.playCount++

                    // compare to programDateTime and start/availStartDate
                    if (usePdt)
                    {
                        // These offsets are only logged and do not affect any event.
                        val adReportModeTimeOffset = (programDateTime!! - playhead)
                        val adTrackingModeTimeOffset: Double = (ad.startDate - ad.start)
                        logger.d(tag + "PDT offset => player $adReportModeTimeOffset, ad $adTrackingModeTimeOffset")
                    }

                    // Send trackingEvents and notifications
                    logger.d(tag + "Ad loads, ad-id ${ad.adId}")
                    // Each of load callback, LOADED, start callback, START and IMPRESSION is
                    // posted separately to the main thread, in this order.
                    notifyToAdObservers { onAdLoad(ad) }
                    notifyAdTrackingEvent(AdTrackingEvent.LOADED)

                    logger.d(tag + "Ad starts, time => $timeRelativeToAnchorAd, ad-id ${ad.adId}")
                    notifyToAdObservers { onAdStart(ad, timeRelativeToAnchorAd, playhead) }
                    notifyAdTrackingEvent(AdTrackingEvent.START)
                    notifyAdTrackingEvent(AdTrackingEvent.IMPRESSION)
                }
            }

            // While no ad plays, AD_INCOMING is dispatched on every update within
            // incomingAdCountdownInterval of the next start. With no ad ahead the range ends at
            // Double.MAX_VALUE and nothing fires.
            if (currentAd === null)
            {
                // Out of ad => calculate time to next ad
                val timeUntilNextAd = checkedTimeRangeEnd!! - adTime;
                if (timeUntilNextAd <= incomingAdCountdownInterval)
                {
                    // Unlike observer callbacks, this is dispatched directly on the calling
                    // coroutine while the lock is held.
                    sessionUiEventManager.dispatchEvent(SessionUiEvent.AD_INCOMING, SessionUiEventData(timeToNextAd = timeUntilNextAd))
                }
            }

            // Update the time range we checked the most accurately
            val needsToCheckNonLinear = nlCheckedTimeRangeBegin == null || adTime < nlCheckedTimeRangeBegin!! || adTime >= nlCheckedTimeRangeEnd!!
            // Nonlinear ads use their own cache but the same adTime, so both kinds follow one
            // clock.
            if (needsToCheckNonLinear)
            {
                // We have to check for a new anchor ad
                val ret = reevaluateAnchorAd("nonlinear", nonLinearAdsOnTimeline, adTime, usePdt, nonlinearAdsStartComparator, nonlinearAdsStartDateComparator, useNonlinearStartCallback)
                nlCheckedTimeRangeAnchorAd = ret.first
                nlCheckedTimeRangeBegin = ret.second
                nlCheckedTimeRangeEnd = ret.third
            }

            // Look up active ad
            val previousActiveNonlinearAd: NonLinearAdsData? = nlCurrentAd
            val nlTimeRelativeToAnchorAd: Double = adTime - nlCheckedTimeRangeBegin!!
            val nextActiveNonlinearAd: NonLinearAdsData? = if (nlCheckedTimeRangeAnchorAd !== null && adTime < (nlCheckedTimeRangeBegin!! + nlCheckedTimeRangeAnchorAd!!.duration)) nlCheckedTimeRangeAnchorAd else null

            nlCurrentAd = nextActiveNonlinearAd

            // Nonlinear ads are compared by object identity, not by id.
            if (nextActiveNonlinearAd !== previousActiveNonlinearAd)
            {
                // End nonlinear ad
                if (previousActiveNonlinearAd != null)
                {
                    logger.d(tag + "Nonlinear Ad ends");
                    notifyToAdObservers(SessionTrackerOnPlayheadUpdateImpClosure7(previousActiveNonlinearAd))
                }

                // Nonlinear ads get only start and end notifications: no quartiles, play counts or
                // tracking events.
                if (nextActiveNonlinearAd != null)
                {
                    // Calc start time
                    if (usePdt)
                    {
                        val adReportModeTimeOffset = (programDateTime!! - playhead)
                        val adTrackingModeTimeOffset: Double = (nextActiveNonlinearAd.startDate - nextActiveNonlinearAd.start)
                        logger.d(tag + "PDT offset => player $adReportModeTimeOffset, nonlinear ad $adTrackingModeTimeOffset");
                    }

                    logger.d(tag + "Nonlinear ad starts, time => $nlTimeRelativeToAnchorAd");
                    notifyToAdObservers { onNonLinearAdsStart(nextActiveNonlinearAd, nlTimeRelativeToAnchorAd, playhead) }
                }
            }

        }

        // Recorded after every update, continuous or not, so the next call measures continuity
        // from here.
        lastPlayheadPos = playhead
        lastProgramDateTimePos = programDateTime
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // constructor

    init
    {
        // A missing, zero, infinite or NaN interval falls back to DEFAULT_TRACKING_REQ_INTERVAL; a
        // negative value is kept and disables automatic requests.
        trackingRequestInterval = config.defaultTrackingRequestInterval ?: 0.0
        if (trackingRequestInterval.isInfinite() || trackingRequestInterval.isNaN() || (trackingRequestInterval == 0.0))
            trackingRequestInterval = DEFAULT_TRACKING_REQ_INTERVAL

        // Both managers receive ad events like any other observer, and their registration is
        // posted to the main thread like every observer change.
        addAdObserver(sessionUiEventManager)
        addAdObserver(adBeaconManager)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // pub

    //
    // getCurrentAd - Current ad state
    //
    @Volatile
    var currentAd : AdData? = null
        private set

    /**
     * Nonlinear counterpart of currentAd, kept private.
     */
    private var nlCurrentAd: NonLinearAdsData? = null

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Session tracking

    suspend fun requestAdTrackingInfo(playhead: Double, programDateTime: Double? = null)
    {
        mutex.lock()
        try
        {
            // Starts a request at once regardless of the interval and leaves
            // lastTrackingRequestPos alone, so automatic requests stay timed from the previous
            // one.
            requestAdTrackingInfoImp(playhead, programDateTime)
        } finally
        {
            mutex.unlock()
        }
    }

    /**
     * Uses the last reported position, or 0.0 before any update, and restarts interval timing from
     * there. Before any update the timing reference stays null, so the next continuous update
     * requests again.
     */
    suspend fun updateAdTrackingInfo()
    {
        mutex.lock()
        try
        {
            requestAdTrackingInfoImp(lastPlayheadPos ?: 0.0, lastProgramDateTimePos)
            lastTrackingRequestPos = lastPlayheadPos
        } finally
        {
            mutex.unlock()
        }
    }

    suspend fun startUpdatingAdTrackingInfo(requestInterval: Double?)
    {
        mutex.lock()
        try
        {
            // Same normalization as in init, then the next continuous playhead update triggers a
            // request.
            trackingRequestInterval = requestInterval ?: 0.0
            if (trackingRequestInterval.isInfinite() || trackingRequestInterval.isNaN() || (trackingRequestInterval == 0.0))
                trackingRequestInterval = DEFAULT_TRACKING_REQ_INTERVAL

            // Reset last tracking request so that a new one will be triggered on the next onPlayheadUpdate() call
            lastTrackingRequestPos = null
        } finally
        {
            mutex.unlock()
        }
    }

    suspend fun stopUpdatingAdTrackingInfo()
    {
        mutex.lock()
        try
        {
            // Any negative interval fails the >= 0.0 check in onPlayheadUpdateImp, while explicit
            // requests still work.
            trackingRequestInterval = -1.0
        } finally
        {
            mutex.unlock()
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Playhead update propagation

    //
    // onPlayheadUpdate - Playhead update
    //
    // Checks if the ad tracking endpoint needs to be queried
    // Checks the current playhead position and looks up the current ad
    // Also notifies observers of quartile positions and ad completion
    //
    suspend fun onPlayheadUpdate(playhead: Double, programDateTime: Double?)
    {
        mutex.lock()
        try
        {
            onPlayheadUpdateImp(playhead, programDateTime)

        } finally
        {
            mutex.unlock()
        }
    }

    /**
     * Takes no lock because it reads and changes no state.
     */
    suspend fun onPlaybackRateUpdate(rate: Double)
    {
        // Playback rate is currently ignored
    }

    suspend fun onPlaybackEvent(playbackEvent: PlaybackEvent)
    {
        mutex.lock()
        try
        {
            when (playbackEvent)
            {
                // Nonce manager calls happen on every start or end, inside or outside ads; the
                // tracking events below need a current ad.
                PlaybackEvent.START ->     palNonceManager?.sendPlaybackStart()
                PlaybackEvent.END ->       palNonceManager?.sendPlaybackEnd()
                else ->                    Unit
            }

            if (currentAd != null)
            {
                when (playbackEvent)
                {
                    PlaybackEvent.PAUSE ->      notifyAdTrackingEvent(AdTrackingEvent.PAUSE)
                    PlaybackEvent.RESUME ->     notifyAdTrackingEvent(AdTrackingEvent.RESUME)
                    PlaybackEvent.MUTE ->       notifyAdTrackingEvent(AdTrackingEvent.MUTE)
                    PlaybackEvent.UNMUTE ->     notifyAdTrackingEvent(AdTrackingEvent.UNMUTE)
                    PlaybackEvent.FULLSCREEN -> notifyAdTrackingEvent(AdTrackingEvent.FULLSCREEN)
                    PlaybackEvent.EXIT_FULLSCREEN -> notifyAdTrackingEvent(AdTrackingEvent.EXIT_FULLSCREEN)
                    else -> Unit
                }
            }
        } finally
        {
            mutex.unlock()
        }
    }

    suspend fun onVideoClick()
    {
        mutex.lock()
        try
        {
            if (currentAd != null)
            {
                // The posted closure receives the tracker itself and runs later on the main
                // thread.
                notifyToAdObservers(SessionTrackerOnVideoClickClosure2x1(this))
            }
        }
        finally
        {
            mutex.unlock()
        }
    }

    suspend fun onAdClickthrough()
    {
        mutex.lock()
        try
        {
            if (currentAd != null)
            {
                // A click counts both for the nonce manager and as a CLICK_THROUGH event on the
                // current ad.
                palNonceManager?.sendAdClick()
                notifyAdTrackingEvent(AdTrackingEvent.CLICK_THROUGH)
            }
        } finally
        {
            mutex.unlock()
        }
    }

    suspend fun onAdSkip()
    {
        mutex.lock()
        try
        {
            if (currentAd != null)
            {
                // Without a current ad a skip is ignored.
                notifyAdTrackingEvent(AdTrackingEvent.SKIP)
            }
        } finally
        {
            mutex.unlock()
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Observers

    //
    // Event listeners
    //
    fun addUiEventListener(event: SessionUiEvent, listener: (event: SessionUiEvent, sessionUiEventData: SessionUiEventData) -> Unit)
    {
        // sessionUiEventManager also receives ad events as an observer and is the target of the
        // AD_INCOMING dispatch.
        sessionUiEventManager.addEventListener(event, listener)
    }

    fun removeUiEventListener(event: SessionUiEvent, listener: (event: SessionUiEvent, sessionUiEventData: SessionUiEventData) -> Unit)
    {
        sessionUiEventManager.removeEventListener(event, listener)
    }


    //
    // Ad observers
    //
    fun addAdObserver (adObserver: AdObserver)
    {
        // Runs on the main thread like every other access to allAdObservers, and an observer
        // already present is not added twice.
        threading.coroutineScope.launch(Dispatchers.Main) {
            if (allAdObservers.indexOf(adObserver) < 0)
                allAdObservers.add(adObserver)
        }
    }

    fun removeAdObserver (adObserver: AdObserver)
    {
        threading.coroutineScope.launch(Dispatchers.Main) {
            // Removal is posted too, so callbacks queued on the main thread before it still reach
            // the observer.
            var i = allAdObservers.indexOf(adObserver)
            if (i >= 0)
                allAdObservers.removeAt(i)
        }
    }

    //
    // getAllAds
    //
    // Returns a copy of all linear ads currently known
    //
    suspend fun getAllAds(): List<AdData>
    {
        mutex.lock()
        try
        {
            // The copy is taken under the lock, so the list can't change under the caller. The
            // AdData objects are shared, though, and their fields such as playCount can still
            // change.
            return ArrayList(allAds);
        } finally
        {
            mutex.unlock()
        }
    }

    //
    // getAllNonLinearAds
    //
    // Returns a copy of the nonlinear ads currently known
    //
    suspend fun getAllNonLinearAds(includeOffTimelineAds: Boolean): List<NonLinearAdsData>
    {
        var ret: List<NonLinearAdsData>

        mutex.lock()
        try
        {
            // Retrieve all nonlinear ads on current timeline
            if (!includeOffTimelineAds)
                // The timeline copy keeps its sorted order, while the HashMap values come in no
                // defined order.
                ret = ArrayList(nonLinearAdsOnTimeline)

            // Retrieve all known nonlinear ads including on- and off-timeline ones
            else
                ret = ArrayList(allNonLinearAds.values)

            return ret
        } finally
        {
            mutex.unlock()
        }
    }

}
