/*
 * Sorts the running Android device into one label string using package-manager system features,
 * the build manufacturer and model, and the screen configuration. Each property rereads its source
 * on every access. getDeviceType tests the properties in a fixed priority order, and the first
 * match wins.
 */
package io.pritenix.sdk

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build

class DeviceTypeDetector(private val context: Context) {

    val isAndroidTV: Boolean
        get() {
            val pm = context.packageManager
            return pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK) || pm.hasSystemFeature(
                PackageManager.FEATURE_TELEVISION
            )
        }

    /**
     * Read only after isAndroidTV holds; the manufacturer is compared ignoring case.
     */
    val isGoogleTV: Boolean
        get() = Build.MANUFACTURER.equals("Google", ignoreCase = true)

    val isFireTV: Boolean
        get() {
            val pm = context.packageManager
            return pm.hasSystemFeature("amazon.hardware.fire_tv")
        }

    val isFireTV3rdGen: Boolean
        get() = Build.MODEL.equals("AFTN")

    /**
     * Infix and binds tighter than >=, so the size bits are masked first: a size of LARGE (3) or
     * XLARGE (4) passes, NORMAL (2) does not.
     */
    val isTablet: Boolean
        get() = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE

    val isFoldable: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && context.resources.configuration.smallestScreenWidthDp >= 600 && context.resources.configuration.screenLayout.toLong() == Configuration.SCREENLAYOUT_SIZE_LARGE.toLong() && context.packageManager.hasSystemFeature(
            PackageManager.FEATURE_SENSOR_HINGE_ANGLE
        )

    val isMobile: Boolean
        get() = !isFireTV && !isAndroidTV && !isTablet

    /**
     * TV checks run before Tablet, and Tablet before Foldable, so a device matching several checks
     * gets the earlier label.
     */
    fun getDeviceType(): String {
        return if (isAndroidTV) {
            if (isGoogleTV) {
                "Google TV"
            } else {
                "Android TV"
            }
        } else if (isFireTV) {
            if (isFireTV3rdGen) {
                "Fire TV 3rd Gen"
            } else {
                "Fire TV"
            }
        } else if (isTablet) {
            "Tablet"
        } else if (isFoldable) {
            "Foldable"
        } else if (isMobile) {
            "Mobile"
        } else {
            "Unknown Device"
        }
    }
}
