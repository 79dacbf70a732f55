/*
 * Exposes NonLinearAdsData.startDate as a mutable property reference; get casts the receiver to
 * NonLinearAdsData, and set stores any Number as a Double, so 3 becomes 3.0.
 */
package com.amazon.mediatailorsdk

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SessionTrackerOnPlayheadUpdateImpNonlinearAdsStartGetterClosure : MutablePropertyReference1Impl(
  NonLinearAdsData::class.java, "startDate", "getStartDate()D", 0
) {
  override fun get(receiver: Any?): Double = (receiver as NonLinearAdsData).startDate

  override fun set(receiver: Any?, value: Any?) {
    (receiver as NonLinearAdsData).startDate = (value as Number).toDouble()
  }
}
