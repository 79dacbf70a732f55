/*
 * Calls the given observer's onTrackingInfoResponse with the flag true.
 */
package com.amazon.mediatailorsdk

internal object SessionTrackerRequestAdTrackingInfoImpClosure1x2x2 : (AdObserver) -> Unit {
  override fun invoke(p1: AdObserver) = p1.onTrackingInfoResponse(true)
}
