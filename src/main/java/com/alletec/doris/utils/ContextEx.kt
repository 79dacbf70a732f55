/*
 * Context extensions for players and views: checking the picture-in-picture app op, converting
 * between dp and pixels with the display density, reading orientation and screen class, measuring
 * window size with a pre-API-30 fallback, opening a URL, and starting a service.
 * isPictureInPicturePermissionGranted is built on checkOp, and the width and height getters are
 * built on getMaximumWindowSizeCompat. Nothing is cached: each call reads resources or system
 * services again.
 */
package com.alletec.doris.utils

import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.media3.common.util.Util

import kotlin.math.roundToInt

fun Context.isPictureInPicturePermissionGranted(): Boolean {
  // Null means the check could not run and counts as not granted; only MODE_ALLOWED grants, so
  // MODE_DEFAULT or MODE_IGNORED also return false.
  val pipClients = checkOp(AppOpsManager.OPSTR_PICTURE_IN_PICTURE)
  return pipClients != null && pipClients == AppOpsManager.MODE_ALLOWED
}

fun Context.checkOp(op: String): Int? {
  // Returns null instead of a mode when the service is missing or checkOpNoThrow throws, so
  // callers must handle null as unknown.
  val appOpsManager = ContextCompat.getSystemService(this, AppOpsManager::class.java) ?: return null
  return runCatching {
    appOpsManager.checkOpNoThrow(op, applicationInfo.uid, packageName)
  }.getOrNull()
}

fun Context.dpToPx(dp: Int): Int {
  val density = resources.displayMetrics.density
  // Rounds to the nearest pixel: at density 2.625, 10 dp gives 26.25, which becomes 26.
  return (dp.times(density)).roundToInt()
}

fun Context.dpToPx(dp: Float): Int {
  val density = resources.displayMetrics.density
  return (dp.times(density)).roundToInt()
}

fun Context.dpToFloatPx(dp: Float): Float {
  val density = resources.displayMetrics.density
  return dp.times(density)
}

fun Context.pxToDp(px: Int): Float {
  val density = resources.displayMetrics.density
  // Int divided by Float gives a Float, so 25 px at density 2.0 is 12.5 dp and is not truncated.
  return px.div(density)
}

fun Context.pxToDp(px: Float): Float {
  val density = resources.displayMetrics.density
  return px.div(density)
}

fun Context.pxToDp(px: Double): Double {
  val density = resources.displayMetrics.density
  return px.div(density)
}

fun Context.isLandscape(): Boolean {
  return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

fun Context.isPortrait(): Boolean {
  return resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}

fun Context.isTablet(): Boolean {
  // Masks the size bucket out of screenLayout; both LARGE and XLARGE pass because XLARGE's
  // constant is greater than LARGE's.
  return (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
          Configuration.SCREENLAYOUT_SIZE_LARGE
}

fun Context.isTv(): Boolean {
  return Util.isTv(this)
}

@Suppress("DEPRECATION")
fun Context.getMaximumWindowSizeCompat(): Point {
  // Both branches return an empty Point (0, 0) when the window manager or its metrics are
  // unavailable, so callers can get zero sizes.
  if (Build.VERSION.SDK_INT >= 30) {
    val windowManager =
      ContextCompat.getSystemService(this, WindowManager::class.java)
    return windowManager?.maximumWindowMetrics?.bounds?.let { bounds ->
      Point(bounds.width(), bounds.height())
    } ?: Point()
  } else {
    val windowManager =
      ContextCompat.getSystemService(this, WindowManager::class.java)
    return windowManager?.defaultDisplay?.run {
      val size = Point()
      // getRealSize measures the whole display, including areas used by system decorations.
      getRealSize(size)
      size
    } ?: Point()
  }
}

@Suppress("DEPRECATION")
fun Context.getCurrentWindowSizeCompat(): Point {
  // Current metrics describe the window as it is now, which can be smaller than the maximum, for
  // example in split screen.
  if (Build.VERSION.SDK_INT >= 30) {
    val windowManager =
      ContextCompat.getSystemService(this, WindowManager::class.java)
    return windowManager?.currentWindowMetrics?.bounds?.let { bounds ->
      Point(bounds.width(), bounds.height())
    } ?: Point()
  } else {
    val windowManager =
      ContextCompat.getSystemService(this, WindowManager::class.java)
    return windowManager?.defaultDisplay?.run {
      val size = Point()
      // getSize can exclude system decoration areas, so it may be smaller than getRealSize.
      getSize(size)
      size
    } ?: Point()
  }
}

fun Context.getMaximumWindowWidth(): Int {
  return getMaximumWindowSizeCompat().x
}

fun Context.getMaximumWindowHeight(): Int {
  return getMaximumWindowSizeCompat().y
}

internal fun Context.openClickThroughUrl(url: String?) {
  // Null or empty URLs return without starting anything.
  if (url.isNullOrEmpty()) return
  // A device without a handler, or a context that cannot start the activity, ignores the click.
  runCatching {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
  }
}

internal fun Context.startForegroundServiceCompat(intent: Intent) : ComponentName? {
  // startForegroundService exists from API 26; on those versions the started service must call
  // startForeground promptly, or the system stops it.
  return if (Util.SDK_INT >= 26) {
    startForegroundService(intent)
  } else {
    startService(intent)
  }
}
