/*
 * Subtracts the ad's start from the given value, so 12.0 against start 10.0 gives 2.0.
 */
package com.amazon.mediatailorsdk

internal object SessionTrackerAdStartComparatorClosure : (Double, AdData) -> Double {
  override fun invoke(p1: Double, p2: AdData): Double {
    return p1 - p2.start
  }
}
