/*
 * Declares the view's config input; by default reads return null and writes only log a warning.
 */
package com.telrorix.galrefen.rn.android.generated.views

import android.util.Log

import com.telrorix.galrefen.rn.android.generated.types.RNCastButtonConfig

interface RNCastButtonViewInput {
  var config: RNCastButtonConfig?
    get() = null
    set(value) { Log.w("RNCastButtonViewInput", "config: not implemented") }
}
