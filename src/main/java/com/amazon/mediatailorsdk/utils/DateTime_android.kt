/*
 * Parses an ISO-8601 instant into fractional epoch seconds, or null for blank or unparseable
 * input.
 */
package com.amazon.mediatailorsdk.utils

import org.threeten.bp.Instant

fun isoDateTimeStringToEpochSeconds(str: String?): Double? {
    if (str.isNullOrBlank()) {
        return null
    }
    return try {
        Instant.parse(str).toEpochMilli() / 1000.0
    } catch (e: Exception) {
        null
    }
}
