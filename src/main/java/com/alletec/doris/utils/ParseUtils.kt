/*
 * Java-callable static parsing helpers that return a default instead of throwing on null or
 * malformed input.
 */
package com.alletec.doris.utils

import android.annotation.SuppressLint
import androidx.media3.common.util.Util

/**
 * Wrapper class to provide fallback to parsing methods.
 */
object ParseUtils {

    /**
     * JvmOverloads gives Java a one-argument form that defaults to 0, so getLong("12x") returns 0.
     */
    @JvmOverloads
    @JvmStatic
    fun getLong(str: String?, defaultValue: Long = 0): Long = str.toLongOrDefault(defaultValue)

    @JvmOverloads
    @JvmStatic
    fun getInt(str: String?, defaultValue: Int = 0): Int = str.toIntOrDefault(defaultValue)

    /**
     * Unlike its neighbours this has no fallback value, and each pair of hex characters becomes
     * one byte.
     */
    @SuppressLint("UnsafeOptInUsageError")
    @JvmStatic
    fun getBytesFromHexString(hexString: String): ByteArray = Util.getBytesFromHexString(hexString)

    @JvmOverloads
    @JvmStatic
    fun getBoolean(flag: Boolean?, defaultValue: Boolean = false): Boolean = flag ?: defaultValue
}
