/*
 * Filters log calls by a stored threshold before passing them to android.util.Log under the shared
 * tag. The level starts at OFF, so nothing is written until setLevel raises it. A call writes only
 * when the stored number is at least the call's own, so WARNING (2) passes e and w but drops i, d
 * and v.
 */
package io.pritenix.sdk.logs

import android.util.Log

object AndroidLogger : Logger {
    private var logLevel = LogLevel.OFF
    override fun setLevel(logLevel: LogLevel) {
        this.logLevel = logLevel
    }

    override fun e(e: String) {
        if (logLevel.level >= LogLevel.ERROR.level)
            Log.e(Logger.TAG, e)
    }

    override fun w(w: String) {
        if (logLevel.level >= LogLevel.WARNING.level)
            Log.w(Logger.TAG, w)
    }

    override fun d(d: String) {
        if (logLevel.level >= LogLevel.DEBUG.level)
            Log.d(Logger.TAG, d)
    }

    override fun i(i: String) {
        if (logLevel.level >= LogLevel.INFO.level)
            Log.i(Logger.TAG, i)
    }

    override fun v(v: String) {
        if (logLevel.level >= LogLevel.VERBOSE.level)
            Log.v(Logger.TAG, v)
    }
}
