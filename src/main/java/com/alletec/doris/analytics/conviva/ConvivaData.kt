/*
 * Turns an untyped metadata map into a typed session configuration, where any missing or wrongly
 * typed required entry makes the whole build return null.
 */
package com.alletec.doris.analytics.conviva

import androidx.media3.common.util.Log

/**
 * The viewEverId field is filled from the "viewerId" map key.
 */
data class ConvivaData(
    val streamUrl: String,
    val customerKey: String?,
    private val _assetName: String?,
    val id: String?,
    val playerVersion: String?,
    val playerName: String?,
    val viewEverId: String,
    val isLive: Boolean,
    val isDebug: Boolean,
    val debugProxyUrl: String?,
) {
    // Falls back to "NA" when no title is set
    val assetName: String
        get() = if (_assetName.isNullOrEmpty()) "NA" else _assetName

    companion object {
        @JvmStatic
        fun from(metaDataMap: Map<String, Any?>): ConvivaData? = try {
            ConvivaData(
                metaDataMap["url"] as String,
                metaDataMap["customerKey"] as String?,
                metaDataMap["title"] as String?,
                metaDataMap["id"] as String?,
                metaDataMap["playerVersion"] as String?,
                metaDataMap["playerName"] as String?,
                metaDataMap["viewerId"] as String,
                metaDataMap["isLive"] as Boolean,
                metaDataMap["debug"] as Boolean,
                metaDataMap["debugProxyUrl"] as String?,
            )
        } catch (e: Exception) {
            // Callers receive null rather than an exception, so they must handle it.
            Log.e("ConvivaData", "Couldn't build ConvivaData", e)
            null
        }
    }
}
