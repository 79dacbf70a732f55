/*
 * Passes a stored ad, tracking event, beacon URL and status to the given observer's
 * onAdBeaconResponse when invoked.
 */
package com.amazon.mediatailorsdk

internal class SessionTrackerAdBeaconManagerClosure1x1(
  private val adData: AdData,
  private val beaconInfo: AdData.TrackingEvent,
  private val beaconUrl: String,
  private val status: Int
) : (AdObserver) -> Unit {
  override fun invoke(p1: AdObserver) = p1.onAdBeaconResponse(adData, beaconInfo, beaconUrl, status)
}
