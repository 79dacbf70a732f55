package com.alletec.doris.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.media3.common.util.Util

import java.util.Locale

object HttpUtils {
  /** Fallback application name used in the Doris user agent. */
  const val DEFAULT_USER_AGENT = "ExoDoris"

  /**
   * Returns a user agent string based on the application's package name and version.
   *
   * @param context A valid [Context].
   * @param fallbackVersionName The version name used when the package info can't be read.
   * @return A user agent string for Doris in the form of
   * `packageName/version (Android OS version; locale; model; Build/id) AndroidXMedia3/version`.
   */
  @JvmStatic
  fun getDorisUserAgent(context: Context, fallbackVersionName: String): String {
    var applicationName = DEFAULT_USER_AGENT
    var versionName = fallbackVersionName
    try {
      val packageName = context.packageName
      applicationName = packageName
      // Only NameNotFoundException is caught; in that case the package name is still used with the
      // fallback version.
      versionName = context.packageManager.getPackageInfo(packageName, 0).versionName ?: fallbackVersionName
    } catch (e: PackageManager.NameNotFoundException) {
      // Keep the fallback version name
    }

    val androidVersion = "Android ${Build.VERSION.RELEASE}"
    val languageCode = Locale.getDefault().toString()
    val model = Build.MODEL
    val buildId = Build.ID

    // The Media3 version here is a fixed string.
    val exoVersion = "AndroidXMedia3/1.4.1"
    // For example: "com.example/2.0 (Android 14; en_US; Pixel; Build/AB12) AndroidXMedia3/1.4.1".
    return "$applicationName/$versionName ($androidVersion; $languageCode; $model; Build/$buildId) $exoVersion"
  }

  @JvmStatic
  fun getDefaultUserAgent(context: Context, applicationName: String): String {
    return Util.getUserAgent(context, applicationName)
  }
}
