/*
 * Formats and converts playback and program times. It formats clock times with SimpleDateFormat,
 * joins start and end into a range, turns signed durations into HH:mm:ss and back, and scales
 * between seconds, milliseconds and microseconds. The object's @JvmStatic members let Java reach
 * the Long and String extensions defined below it. TAG labels the debug logs both parts write.
 */
package com.alletec.doris.utils

import android.util.Log

import androidx.media3.common.util.Util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Formatter
import java.util.Locale

import kotlin.math.absoluteValue
import kotlin.math.roundToLong
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Suppress("MagicNumber")
object DateTimeUtils {

  private const val DEFAULT_TIME_FORMAT = "HH:mm"

  @JvmStatic
  fun getStringForTime(builder: StringBuilder, formatter: Formatter, timeMs: Long): String {
    return Util.getStringForTime(builder, formatter, timeMs)
  }

  @JvmStatic
  @JvmOverloads
  fun formatHourMinute(timestamp: Long, dateFormat: String? = DEFAULT_TIME_FORMAT, locale: Locale = Locale.getDefault()): String {
    // timestamp is epoch milliseconds; SimpleDateFormat renders it in the default time zone.
    val programDate = Date(timestamp)
    // A null or invalid pattern makes SimpleDateFormat throw, so HH:mm is tried next; if that also
    // fails, the empty result tells formatProgramTime to give up.
    return try {
      SimpleDateFormat(dateFormat, locale).format(programDate)
    } catch (e: Exception) {
      try {
        SimpleDateFormat(DEFAULT_TIME_FORMAT, locale).format(programDate)
      } catch (e: Exception) {
        Log.d(TAG, "Exception while formatting program date", e)
        ""
      }
    }
  }

  @JvmStatic
  fun formatProgramTime(startDate: Long, endDate: Long, dateFormat: String? = DEFAULT_TIME_FORMAT, isRtl: Boolean = false): String {
    // For RTL, the English locale is used and the ends are swapped, so start 09:00 and end 10:30
    // give "10:30 - 09:00".
    val locale = if (isRtl) {
      Locale.ENGLISH
    } else {
      Locale.getDefault()
    }
    val timeStart = formatHourMinute(startDate, dateFormat, locale)
    val timeEnd = formatHourMinute(endDate, dateFormat, locale)
    // If either end fails to format, the whole range is blank instead of half shown.
    return if (timeStart.isNotEmpty() && timeEnd.isNotEmpty()) {
      if (isRtl) {
        "$timeEnd - $timeStart"
      } else {
        "$timeStart - $timeEnd"
      }
    } else {
      ""
    }
  }

  @JvmStatic
  fun msToHms(timeMs: Long): String = timeMs.msToHms()

  @JvmStatic
  fun hmsToMs(timeStr: String?, defaultValue: Long): Long = timeStr.hmsToMs(defaultValue)

  @JvmStatic
  fun secToMs(timeSec: Double): Long {
    // Rounds to the nearest millisecond, so 0.0004 s becomes 0 ms.
    return (timeSec * 1000).roundToLong()
  }

  @JvmStatic
  fun secToUs(timeSec: Double): Long {
    return (timeSec * 1000000).roundToLong()
  }

  @JvmStatic
  fun msToUs(timeMs: Long): Long {
    return Util.msToUs(timeMs)
  }

  @JvmStatic
  fun usToMs(timeUs: Long): Long {
    // Integer division truncates toward zero: 1999 us gives 1 ms and -1999 us gives -1 ms.
    return timeUs / 1000
  }

  @JvmStatic
  fun msToS(timeMs: Long): Float {
    return (timeMs / 1000F)
  }

  @JvmStatic
  fun usToS(timeUs: Long): Float {
    return timeUs / 1_000_000F
  }
}

internal val TAG = DateTimeUtils::class.simpleName

internal fun Long.msToHms(): String {
  val second: Long = 1000

  // Rounds the absolute value to whole seconds and adds the sign back later, so -1500 ms gives
  // "-00:00:02". Hours are not capped at 24: 90,061,000 ms gives "25:01:01".
  val secToHmsArg = (absoluteValue / second.toDouble()).roundToLong()
  val hourPart = secToHmsArg / 3600
  val minutePart = (secToHmsArg % 3600) / 60
  val secondPart = (secToHmsArg % 3600) % 60

  val sign = if (this < 0) "-" else ""
  // String.format uses the default locale, so the digits follow that locale's number formatting.
  return String.format(
    "%s%02d:%02d:%02d",
    sign, hourPart, minutePart, secondPart
  )
}

internal fun String?.hmsToMs(defaultValue: Long): Long {
  if (this == null) return defaultValue
  // Only the first three colon-separated parts are read, and extra parts are ignored; a string
  // with fewer than three parts returns defaultValue.
  val parts = split(':')
  if (parts.size < 3) {
    Log.d(TAG, "Can't parse time [$this] as HH:mm:ss, using default value $defaultValue")
    return defaultValue
  }

  val hours = parts[0].toIntOrDefault().toDuration(DurationUnit.HOURS)
  val minutes = parts[1].toIntOrDefault().toDuration(DurationUnit.MINUTES)
  val seconds = parts[2].toIntOrDefault().toDuration(DurationUnit.SECONDS)

  // The parts are summed as Durations, so "01:02:03" gives 3,723,000 ms; minutes or seconds above
  // 59 are added in, not rejected.
  return (hours + minutes + seconds).inWholeMilliseconds
}
