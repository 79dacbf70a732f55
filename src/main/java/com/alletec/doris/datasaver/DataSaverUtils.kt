/*
 * Decides whether bandwidth should be capped. UNLIMITED and DATA_SAVER answer directly, while AUTO
 * asks the system ConnectivityManager about the active network.
 */
package com.alletec.doris.datasaver

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager

internal object DataSaverUtils {
    @JvmStatic
    fun shouldCapBandwidth(
        context: Context,
        mode: BandwidthPolicy.Mode,
    ): Boolean =
        when (mode) {
            BandwidthPolicy.Mode.UNLIMITED -> false
            BandwidthPolicy.Mode.DATA_SAVER -> true
            BandwidthPolicy.Mode.AUTO -> isOsLevelDataSaverEnabled(context)
        }

    @SuppressLint("ObsoleteSdkInt")
    private fun isOsLevelDataSaverEnabled(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // An unmetered active network never caps, whatever the background-restriction setting is.
        if (!cm.isActiveNetworkMetered) return false

        // Only the ENABLED status caps; other statuses, such as WHITELISTED or DISABLED, return
        // false.
        return cm.restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
    }
}
