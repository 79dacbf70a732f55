/*
 * Exposes AdData.start as a read-only property reference; get casts the receiver to AdData and
 * fails on any other type.
 */
package com.amazon.mediatailorsdk

import kotlin.jvm.internal.PropertyReference1Impl

internal object SessionTrackerOnPlayheadUpdateImpAdStartGetterClosure2 :
  PropertyReference1Impl(AdData::class.java, "start", "getStart()D", 0) {
  override fun get(receiver: Any?): Double = (receiver as AdData).start
}
