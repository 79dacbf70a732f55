/*
 * Holds nonlinear ad data and passes it to the given observer's onNewNonLinearAds.
 */
package com.amazon.mediatailorsdk

internal class SessionTrackerProcessNonLinearAdsListClosure1x1(
  private val nonLinearAdsData: NonLinearAdsData
) : (AdObserver) -> Unit {
  override fun invoke(p1: AdObserver) = p1.onNewNonLinearAds(nonLinearAdsData)
}
