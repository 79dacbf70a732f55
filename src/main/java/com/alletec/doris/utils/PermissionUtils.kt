/*
 * Reports whether the app holds the foreground-service permission that applies to the running
 * Android version.
 */
package com.alletec.doris.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

object PermissionUtils {

    fun hasForegroundServicePermission(context: Context) =
        when {
            // The FOREGROUND_SERVICE permission only exists from API 28 onward, so there is
            // nothing to check before that.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.P -> true
            // From API 34 on, type-specific permissions apply, so the media-playback permission is
            // checked instead of the general one.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE ->
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.FOREGROUND_SERVICE
                ) == PackageManager.PERMISSION_GRANTED
            else -> ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.FOREGROUND_SERVICE_MEDIA_PLAYBACK
            ) == PackageManager.PERMISSION_GRANTED
        }
}
