package com.alletec.doris.chromecast.auth

/**
 * Resolves the auth pair handed to Cast for a load.
 *
 * [getCastOtp] is asynchronous: the result is delivered through [OtpResult].
 */
fun interface CastAuthManager {
    /**
     * The result is given through the callback, not as a return value, so the caller must not
     * block waiting for it.
     */
    fun getCastOtp(result: OtpResult)

    interface OtpResult {
        // A null value means resolution finished without an auth pair, which is not the same as
        // onError.
        fun onResolved(castOtp: CastOtp?)
        /**
         * Resolution failed.
         */
        fun onError(throwable: Throwable)
    }
}
