/*
 * Subtracts the ad's startDate from the given value; a positive result means the value lies after
 * it.
 */
package com.amazon.mediatailorsdk

internal object SessionTrackerAdStartDateComparatorClosure : (Double, AdData) -> Double {
  override fun invoke(p1: Double, p2: AdData): Double {
    return p1 - p2.startDate
  }
}
