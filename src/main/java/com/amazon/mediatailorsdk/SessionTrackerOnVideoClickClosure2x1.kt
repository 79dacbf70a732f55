package com.amazon.mediatailorsdk

internal class SessionTrackerOnVideoClickClosure2x1(
  tracker: SessionTracker
) : (AdObserver) -> Unit {
  /**
   * The ad current at the click, taken when the closure is made, so observers still get it when
   * the ad has ended before they are called.
   */
  private val ad: AdData = tracker.currentAd!!

  override fun invoke(p1: AdObserver) = p1.onAdClick(ad)
}
