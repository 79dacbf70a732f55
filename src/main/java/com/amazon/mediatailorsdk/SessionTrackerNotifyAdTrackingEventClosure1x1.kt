/*
 * Holds an ad and one tracking event and reports both to the given observer's onAdTrackingEvent
 * when invoked.
 */
package com.amazon.mediatailorsdk

internal class SessionTrackerNotifyAdTrackingEventClosure1x1(
  private val adData: AdData,
  private val adTrackingEvent: AdTrackingEvent
) : (AdObserver) -> Unit {
  override fun invoke(p1: AdObserver) = p1.onAdTrackingEvent(adData, adTrackingEvent)
}
