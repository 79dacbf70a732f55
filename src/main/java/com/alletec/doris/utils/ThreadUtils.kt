/*
 * Looper and Handler helpers for Java callers. Most of them forward to Media3.
 */
package com.alletec.doris.utils

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import androidx.media3.common.util.Util

object ThreadUtils {

    /**
     * False on threads that have no looper, since myLooper returns null there.
     */
    @JvmStatic
    fun isInMainLooper() = Looper.myLooper() == Looper.getMainLooper()

    /**
     * Falls back to the main looper when the calling thread has no looper of its own.
     */
    @SuppressLint("UnsafeOptInUsageError")
    @JvmStatic
    fun getCurrentOrMainLooper(): Looper = Util.getCurrentOrMainLooper()

    /**
     * Messages sent to the returned handler run on the thread of the given looper.
     */
    @SuppressLint("UnsafeOptInUsageError")
    @JvmStatic
    fun createHandler(looper: Looper, callback: Handler.Callback?): Handler =
        Util.createHandler(looper, callback)
}
