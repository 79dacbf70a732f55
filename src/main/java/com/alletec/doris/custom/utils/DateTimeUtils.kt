/*
 * Formats epoch-millisecond timestamps as 12-hour clock times in the default locale and joins a
 * start and end time into one range string.
 */
package com.alletec.doris.custom.utils

import android.util.Log

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateTimeUtils {
  private const val TAG = "DateTimeUtils"

  @JvmStatic
  fun formatHourMinute(timestamp: Long): String {
    return try {
      val date = Date(timestamp)
      SimpleDateFormat("hh:mmaa", Locale.getDefault()).format(date)
    } catch (excep: Exception) {
      Log.e(TAG, "Exception when formatting timestamp.")
      ""
    }
  }

  fun formatProgramTime(startDate: Long, endDate: Long): String {
    val startTime = formatHourMinute(startDate)
    val endTime = formatHourMinute(endDate)
    // If either time fails to format, the result is empty rather than half a range.
    return if (startTime.isNotEmpty() && endTime.isNotEmpty()) "$startTime - $endTime" else ""
  }
}
