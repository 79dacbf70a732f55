/*
 * Orders nonlinear ads by start, ascending; starts of 30.0 against 10.0 give a positive result.
 */
package com.amazon.mediatailorsdk

internal class SessionTrackerProcessAdTrackingResponseInlinedSortByClosure2 : Comparator<NonLinearAdsData> {
  override fun compare(p0: NonLinearAdsData, p1: NonLinearAdsData): Int {
    return compareValues(p0.start, p1.start)
  }
}
