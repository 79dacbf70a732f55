/*
 * Exposes Media3's SDK_INT through @JvmField so Java callers can read it as a plain static field.
 */
package com.alletec.doris.utils

import androidx.media3.common.util.Util

object Constants {
  @JvmField
  val SDK_INT = Util.SDK_INT
}
