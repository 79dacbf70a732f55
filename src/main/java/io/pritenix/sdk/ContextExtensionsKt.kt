/*
 * Context helpers that read device facts from Android system services: the ANDROID_ID secure
 * setting, screen orientation, display flags and whether traffic goes over mobile data rather than
 * Wi-Fi.
 */
@file:JvmName("ContextExtensionsKt")

package io.pritenix.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Network
import android.provider.Settings
import android.view.WindowManager

@SuppressLint("HardwareIds")
fun Context.getMyDeviceId(): String {
    return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
}

fun Context.isPortrait(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}

/**
 * True when the default display's flags contain FLAG_FULLSCREEN or FLAG_LAYOUT_NO_LIMITS; false
 * when the window manager or display is unavailable.
 */
fun Context.isFUllScreen(): Boolean {
    val windowManager = getSystemService(Context.WINDOW_SERVICE) as? WindowManager
    val flags = windowManager?.defaultDisplay?.flags
    return flags != null && ((flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0
            || (flags and WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0)
}

@Suppress("DEPRECATION")
fun Context.isMobileNetwork(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val netInfoArray: Array<Network> = cm.allNetworks
    var wifi = false
    var lte = false
    for (ni in netInfoArray) {
        val netInfo = cm.getNetworkInfo(ni)
        netInfo?.let {
            if (it.type == ConnectivityManager.TYPE_WIFI) {
                wifi = wifi or it.isConnected
            }
            if (it.type == ConnectivityManager.TYPE_MOBILE) {
                lte = lte or it.isConnected
            }
        }
    }
    // True only when a mobile network is connected and no Wi-Fi network is: Wi-Fi plus cellular
    // gives false, cellular alone gives true.
    return !wifi && lte
}
