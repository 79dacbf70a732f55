/*
 * Searches a view tree depth-first, checking each view before its children, and returns the first
 * view whose simple or fully qualified class name matches.
 */
package com.telrorix.galrefen.rn.android.implementations.utils

import android.view.View
import android.view.ViewGroup

fun View.findViewByClassName(className: String): View? {
  if (this::class.java.simpleName == className || this::class.java.name == className) {
    return this
  }
  if (this is ViewGroup) {
    for (i in 0 until childCount) {
      val view = getChildAt(i).findViewByClassName(className)
      if (view != null) {
        return view
      }
    }
  }
  return null
}
