/*
 * Builds NetworkInfo from the shared context. It reports whether the network is mobile, with false
 * when that is unknown, and the WebView default user-agent string.
 */
@file:JvmName("NetworkInfo_androidKt")

package io.pritenix.sdk

import android.webkit.WebSettings
import io.pritenix.sdk.model.NetworkInfo
import io.pritenix.sdk.utils.orFalse

fun getNetworkInfo(): NetworkInfo {
    val context = AppContext.get()
    val mobile = context.isMobileNetwork().orFalse()
    val defaultUserAgent = WebSettings.getDefaultUserAgent(context)

    return NetworkInfo(mobile, defaultUserAgent)
}
