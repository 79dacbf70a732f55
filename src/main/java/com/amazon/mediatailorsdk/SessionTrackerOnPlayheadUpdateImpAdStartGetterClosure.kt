/*
 * Exposes AdData.startDate as a mutable property reference; get casts the receiver to AdData, and
 * set stores any Number as a Double, so 5 becomes 5.0.
 */
package com.amazon.mediatailorsdk

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SessionTrackerOnPlayheadUpdateImpAdStartGetterClosure : MutablePropertyReference1Impl(
  AdData::class.java, "startDate", "getStartDate()D", 0
) {
  override fun get(receiver: Any?): Double = (receiver as AdData).startDate

  override fun set(receiver: Any?, value: Any?) {
    (receiver as AdData).startDate = (value as Number).toDouble()
  }
}
