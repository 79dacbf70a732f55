/*
 * Formats program times and timestamps as text, and trims a Calendar back to the start of its day.
 */
package com.telrorix.vespergrid.epgview.utils

import com.telrorix.vespergrid.EpgViewConfig
import com.telrorix.vespergrid.epgview.data.EpgData
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** "10:00 - 11:30" (or 12-hour times); in RTL it starts with a right-to-left mark so it reads from the right. */
fun EpgData.EpgProgram.durationStr(is24HourFormat: Boolean, isRtl: Boolean): String {
    val format = EpgViewConfig.createDateFormat(is24HourFormat, null)
    val range = "${format.format(Date(startTime))} - ${format.format(Date(endTime))}"
    return if (isRtl) "\u200F$range" else range
}

/**
 * The fixed pattern with Locale.ROOT keeps digits and layout the same on every device. The time is
 * still shown in the default time zone.
 */
fun Long.toDateString(): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(Date(this))

/**
 * Changes the given calendar in place and keeps its date and time zone. Only the time-of-day
 * fields are cleared to zero.
 */
fun setToMidnight(calendar: Calendar) {
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
}
