package com.amazon.mediatailorsdk.logs

interface Logger {
    fun setLevel(logLevel: LogLevel)

    fun e(e: String)

    fun w(w: String)

    fun d(d: String)

    fun i(i: String)

    fun v(v: String)

    companion object {
        // Every Android log line from this logger uses this tag.
        const val TAG = "MediaTailorSDK"
    }
}

/**
 * The logger the SDK writes through; its level is set with MediaTailor.setLogLevel.
 */
internal val logger: Logger = getLogger()
