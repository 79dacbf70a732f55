/*
 * Builds ad-request macro headers from app, device and locale data, and returns an empty map when
 * ads configuration is disabled in PlayerSettings. Each getHeaders call reads the Context, Build
 * and default Locale again and fills a new HashMap, so the values follow the current settings and
 * locale.
 */
package com.galrefen.sdk.android.ads

import android.content.Context
import android.os.Build
import com.alletec.doris.common.ad.AdMacroHeadersProvider
import com.alletec.doris.utils.ScreenUtils
import com.alletec.doris.utils.getMaximumWindowHeight
import com.alletec.doris.utils.getMaximumWindowWidth
import com.galrefen.sdk.android.settings.PlayerSettings
import java.util.Locale

/**
 * Default implementation of [AdMacroHeadersProvider] interface
 */
class AdMacroHeadersProviderImpl(private val context: Context, private val settings: PlayerSettings) : AdMacroHeadersProvider {

    /**
     * String codes sent as the CM-DVC-TYPE and CM-DVC-OS header values.
     */
    companion object {
        const val DEVICE_PHONE = "4"
        const val DEVICE_TABLET = "5"
        const val OS_ANDROID = "2"
    }

    override fun getHeaders(): Map<String, String> {
        // if ads are disabled, return no headers
        if (!settings.adsConfigurationEnabled) return emptyMap()

        // otherwise set all possible headers
        val headersMap: MutableMap<String, String> = HashMap()

        headersMap["CM-APP-NAME"] = context.applicationInfo.loadLabel(context.packageManager).toString()
        // A lookup that throws, or a null versionName, falls back to "unknown".
        headersMap["CM-APP-VERSION"] =
            runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }
                .getOrNull() ?: "unknown"
        headersMap["CM-APP-BUNDLE"] = context.packageName

        // The store id reuses the package name, the same value as CM-APP-BUNDLE.
        headersMap["CM-APP-STOREID"] = context.packageName
        // A null store URL is sent as an empty string, so the key is always present.
        headersMap["CM-APP-STOREURL"] = settings.appStoreUrl.orEmpty()

        headersMap["CM-DVC-H"] = context.getMaximumWindowHeight().toString()
        headersMap["CM-DVC-W"] = context.getMaximumWindowWidth().toString()

        headersMap["CM-DVC-LANG"] = Locale.getDefault().language
        headersMap["CM-DVC-OS"] = OS_ANDROID
        headersMap["CM-DVC-OSV"] = Build.VERSION.RELEASE
        // The tablet check picks between the two device codes.
        headersMap["CM-DVC-TYPE"] = if (ScreenUtils.isTablet(context)) DEVICE_TABLET else DEVICE_PHONE
        headersMap["CM-DVC-MAKE"] = Build.MANUFACTURER
        headersMap["CM-DVC-MODEL"] = Build.MODEL

        return headersMap
    }
}
