/*
 * Subtracts a nonlinear ad's start from the given value; zero means they match, negative means the
 * value is before it.
 */
package com.amazon.mediatailorsdk

internal object SessionTrackerNonlinearAdsStartComparatorClosure : (Double, NonLinearAdsData) -> Double {
  override fun invoke(p1: Double, p2: NonLinearAdsData): Double {
    return p1 - p2.start
  }
}
