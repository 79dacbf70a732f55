/*
 * Exposes NonLinearAdsData.start as a read-only property reference; get casts the receiver and
 * fails on any other type.
 */
package com.amazon.mediatailorsdk

import kotlin.jvm.internal.PropertyReference1Impl

internal object SessionTrackerOnPlayheadUpdateImpNonlinearAdsStartGetterClosure2 : PropertyReference1Impl(
  NonLinearAdsData::class.java, "start", "getStart()D", 0
) {
  override fun get(receiver: Any?): Double = (receiver as NonLinearAdsData).start
}
