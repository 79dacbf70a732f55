package com.amazon.mediatailorsdk

internal class SessionTrackerOnVideoClickClosure2x1(
  private val tracker: SessionTracker
) : (AdObserver) -> Unit {
  /**
   * Throws if currentAd is null when an observer is called.
   */
  override fun invoke(p1: AdObserver) = p1.onAdClick(tracker.currentAd!!)
}
