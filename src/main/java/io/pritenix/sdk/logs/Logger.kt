package io.pritenix.sdk.logs

interface Logger {
    companion object {
        /**
         * Shared tag for every Android log line this logger writes.
         */
        internal val TAG = "PritenixSDK"
    }
    fun setLevel(logLevel: LogLevel)
    fun e(e: String)
    fun w(w: String)
    fun d(d: String)
    fun i(i: String)
    fun v(v: String)
}

/**
 * The logger the SDK writes through; its level comes from Config.logLevel.
 */
internal val logger: Logger = getLogger()
