/*
 * Subtracts a nonlinear ad's startDate from the given value, so 5.0 against startDate 7.0 gives
 * -2.0.
 */
package com.amazon.mediatailorsdk

internal object SessionTrackerNonlinearAdsStartDateComparatorClosure : (Double, NonLinearAdsData) -> Double {
  override fun invoke(p1: Double, p2: NonLinearAdsData): Double {
    return p1 - p2.startDate
  }
}
