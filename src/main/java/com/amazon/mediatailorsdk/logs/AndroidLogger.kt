/*
 * Writes SDK messages to the Android log under one tag. It drops any message whose severity number
 * is above the single shared level, which starts at WARNING.
 */
package com.amazon.mediatailorsdk.logs

import android.util.Log

/**
 * Logger implementation that writes to the Android log, filtered by the current level
 */
internal object AndroidLogger : Logger {

    private var logLevel: LogLevel = LogLevel.WARNING

    override fun setLevel(logLevel: LogLevel) {
        this.logLevel = logLevel
    }

    override fun e(e: String) {
        // Higher numbers are more verbose. At WARNING (2), errors (1) and warnings pass but info
        // (3) is dropped, and OFF (0) passes nothing.
        if (logLevel.level >= LogLevel.ERROR.level) {
            Log.e(Logger.TAG, e)
        }
    }

    override fun w(w: String) {
        if (logLevel.level >= LogLevel.WARNING.level) {
            Log.w(Logger.TAG, w)
        }
    }

    override fun d(d: String) {
        if (logLevel.level >= LogLevel.DEBUG.level) {
            Log.d(Logger.TAG, d)
        }
    }

    override fun i(i: String) {
        if (logLevel.level >= LogLevel.INFO.level) {
            Log.i(Logger.TAG, i)
        }
    }

    override fun v(v: String) {
        if (logLevel.level >= LogLevel.VERBOSE.level) {
            Log.v(Logger.TAG, v)
        }
    }

}
