/*
 * Parses xs:duration and xs:dateTime strings into milliseconds with Media3, returning -1 for null
 * input or any parse failure.
 */
package com.galrefen.sdk.android.utils

import androidx.media3.common.util.Util

internal object TimeUtils {

    @PublishedApi
    internal fun parseIsoDurationToMillis(duration: String?): Long = try {
        duration?.let { Util.parseXsDuration(it) } ?: -1
    } catch (e: Exception) {
        -1
    }

    @PublishedApi
    internal fun parseIsoUtcToMillis(timestamp: String?): Long = try {
        timestamp?.let { Util.parseXsDateTime(it) } ?: -1
    } catch (e: Exception) {
        -1
    }
}
