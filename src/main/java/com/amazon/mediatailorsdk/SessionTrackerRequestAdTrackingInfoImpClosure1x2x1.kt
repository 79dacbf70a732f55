/*
 * Calls the given observer's onTrackingInfoResponse with the flag false.
 */
package com.amazon.mediatailorsdk

internal object SessionTrackerRequestAdTrackingInfoImpClosure1x2x1 : (AdObserver) -> Unit {
  override fun invoke(p1: AdObserver) = p1.onTrackingInfoResponse(false)
}
