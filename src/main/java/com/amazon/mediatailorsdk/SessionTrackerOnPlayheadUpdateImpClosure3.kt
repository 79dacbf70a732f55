/*
 * Holds an ad and passes it to the given observer's onAdEnd.
 */
package com.amazon.mediatailorsdk

internal class SessionTrackerOnPlayheadUpdateImpClosure3(
  private val currentAdOld: AdData
) : (AdObserver) -> Unit {
  override fun invoke(p1: AdObserver) = p1.onAdEnd(currentAdOld)
}
