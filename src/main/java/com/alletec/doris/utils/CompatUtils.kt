/*
 * Reads Serializable values from a Bundle or Intent, using the typed getter on Android 13
 * (TIRAMISU) and newer and the deprecated untyped getter before that.
 */
package com.alletec.doris.utils

import android.content.Intent
import android.os.Build
import android.os.Bundle

import java.io.Serializable

@Suppress("DEPRECATION")
fun <T : Serializable> Bundle.getSerializableCompat(name: String?, clazz: Class<T>): T? {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        return getSerializable(name, clazz)
    }
    // The deprecated getter returns an untyped value, so it is cast to T here; @Suppress hides the
    // deprecation warning.
    return getSerializable(name) as? T
}

@Suppress("DEPRECATION")
fun <T : Serializable> Intent.getSerializableExtraCompat(name: String?, clazz: Class<T>): T? {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        return getSerializableExtra(name, clazz)
    }
    return getSerializableExtra(name) as? T
}
