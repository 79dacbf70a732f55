/*
 * Watermark image settings. The companion defaults are never applied by the constructor, so
 * callers must pass them explicitly.
 */
package com.alletec.doris.sourceresolver.data

import java.io.Serializable

data class ContentWatermark(
  val imageUrl: String?,
  val dimension: String?,
  val position: String?,
  val percentage: Float,
) : Serializable {
  companion object {
    const val defaultPosition = "top_right"
    const val defaultDimension = "width"
    const val defaultPercentage = 0.1f
  }
}
