/*
 * Gson model for one skip marker, with start and end in seconds.
 */
package com.alletec.doris.chromecast.metadata

import com.google.gson.annotations.SerializedName

internal data class CastSkipMarker(
    @SerializedName("type") val type: String,
    @SerializedName("start") val start: Double,
    @SerializedName("end") val end: Double
)
