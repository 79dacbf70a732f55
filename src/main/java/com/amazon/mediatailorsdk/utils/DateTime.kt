package com.amazon.mediatailorsdk.utils

val shortISO8601IntervalRegex =
    Regex("P.*T(?:(\\d+)H)?(?:(\\d+)M)?(?:([\\d.]+)S)?")

/**
 * Parse short ISO 8601 time string into seconds, i.e. HH:mm:ss
 */
fun isoTimeStringToSeconds(str: String?): Double? {
    if (str == null) {
        return null
    }
    // Use fake anchor date
    return isoDateTimeStringToEpochSeconds("1970-01-01T${str}Z")
}

/**
 * Parse short ISO 8601 time interval value, i.e. P[n]Y[n]M[n]DT[n]H[n]M[n]S, and convert its
 * hours, minutes and seconds to seconds.
 */
fun iso8601IntervalToSeconds(stringValue: String?): Double? {
    // Index 0 is the whole match. A missing optional group yields an empty string.
    val (_, hours, minutes, seconds) =
        (if (!stringValue.isNullOrBlank()) {
            val result = shortISO8601IntervalRegex.find(stringValue)
            result?.let {
                it.groupValues
            }
        } else null) ?: return null

    return try {
        // whole part of duration
        ((hours.takeIf { it.isNotEmpty() }?.run { 3600 * this.toDouble() }) ?: 0.0) +
            ((minutes.takeIf { it.isNotEmpty() }?.run { 60 * this.toDouble() }) ?: 0.0) +
            ((seconds.takeIf { it.isNotEmpty() }?.run { this.toDouble() }) ?: 0.0)
    } catch (e: NumberFormatException) {
        null
    }
}
