/*
 * Announces an ad through onNewAd; the flag passed is true only when index is zero or more.
 */
package com.amazon.mediatailorsdk

internal class SessionTrackerProcessAdTrackingResponseClosure1x2x1(
  private val adData: AdData,
  private val index: Int
) : (AdObserver) -> Unit {
  override fun invoke(p1: AdObserver) = p1.onNewAd(adData, index >= 0)
}
