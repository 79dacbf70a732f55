/*
 * Creates a session without blocking. When the configuration lacks both a tracking URL and a nonce
 * string but carries PAL request parameters, a nonce manager is requested first. Otherwise
 * initSession starts at once with the configured nonce string and no manager. Two local helpers
 * log each outcome and hand the callback to the main dispatcher, passing either a session or an
 * error, with the other null.
 */
package com.amazon.mediatailorsdk

import com.amazon.mediatailorsdk.logs.LogLevel
import com.amazon.mediatailorsdk.logs.logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class MediaTailorCommon protected constructor() {
    fun createSession(config: SessionConfiguration, callback: (Session?, SessionError?) -> Unit) {
        val palRequestParams = config.palNonceRequestParams

        fun reportSessionSuccess(session: Session, message: String?) = "createSession: $message".let {
            logger.d(it); threading.coroutineScope.launch(Dispatchers.Main) { callback(session, null) }
        }

        fun reportSessionError(code: Int?, message: String) =
            SessionError(code, message).let {
                logger.e("createSession: ($code) $message")
                threading.coroutineScope.launch(Dispatchers.Main) { callback(null, it) }
            }

        // Without a tracking URL or a ready nonce, a PAL nonce manager is requested first
        if (config.trackingUrl.isNullOrBlank() && config.palNonceString.isNullOrBlank() && palRequestParams != null) {
            // initSession still runs when the nonce request is rejected, using whatever nonce and
            // manager this callback supplies.
            palRequestNonceManager(palRequestParams) { nonce, nonceManager, rejectReason ->
                if (nonceManager != null) logger.d("createSession: ${"NonceManager received"}")
                else logger.w("createSession: ${"Nonce request rejected, $rejectReason"}")

                threading.coroutineScope.launch {
                    initSession(
                        config, nonce, nonceManager, ::reportSessionSuccess, ::reportSessionError
                    )
                }
            }
        } else {
            threading.coroutineScope.launch {
                initSession(
                    config,
                    config.palNonceString,
                    null,
                    ::reportSessionSuccess,
                    ::reportSessionError
                )
            }
        }
    }

    /**
     * Sets the level on the same logger that createSession writes to.
     */
    fun setLogLevel(logLevel: LogLevel) {
        logger.setLevel(logLevel)
    }
}
