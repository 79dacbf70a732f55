/*
 * Orders ads by start, ascending, through compareValues; equal starts compare as zero.
 */
package com.amazon.mediatailorsdk

internal class SessionTrackerProcessAdTrackingResponseInlinedSortByClosure : Comparator<AdData> {
  override fun compare(p1: AdData, p2: AdData): Int {
    return compareValues(p1.start, p2.start)
  }
}
