/*
 * Null-tolerant equality through Media3, where two nulls compare equal.
 */
package com.alletec.doris.utils

import android.annotation.SuppressLint
import androidx.media3.common.util.Util

object ObjectUtils {

    @SuppressLint("UnsafeOptInUsageError")
    @JvmStatic
    fun areEqual(o1: Any?, o2: Any?): Boolean = Util.areEqual(o1, o2)
}
