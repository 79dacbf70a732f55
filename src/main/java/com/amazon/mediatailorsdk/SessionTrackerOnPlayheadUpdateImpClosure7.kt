/*
 * Holds a nonlinear ad and passes it to the given observer's onNonLinearAdsEnd.
 */
package com.amazon.mediatailorsdk

internal class SessionTrackerOnPlayheadUpdateImpClosure7(
  private val nlCurrentAdOld: NonLinearAdsData
) : (AdObserver) -> Unit {
  override fun invoke(p1: AdObserver) = p1.onNonLinearAdsEnd(nlCurrentAdOld)
}
