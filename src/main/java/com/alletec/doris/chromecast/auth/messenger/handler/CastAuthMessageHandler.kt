/*
 * Answers login requests from a Cast receiver on a custom namespace by fetching a one-time
 * credential from CastAuthManager and sending it back to the receiver. startListening registers
 * this object as the session's message callback and remembers the session. Each incoming message
 * is parsed as JSON, and a GET_LOGIN_DETAILS request triggers an asynchronous OTP lookup whose
 * result is sent back on the same namespace. Errors from parsing, from the lookup, or reported by
 * the receiver all go to the ErrorListener.
 */
package com.alletec.doris.chromecast.auth.messenger.handler

import android.util.Log
import com.alletec.doris.chromecast.auth.CastAuthManager
import com.alletec.doris.chromecast.auth.CastOtp
import com.alletec.doris.chromecast.auth.messenger.handler.base.CastMessageListener
import com.alletec.doris.chromecast.auth.messenger.model.GetLoginDetailsMessage
import com.alletec.doris.chromecast.auth.messenger.model.MessageType
import com.alletec.doris.chromecast.auth.messenger.model.OtpDetails
import com.alletec.doris.chromecast.auth.messenger.model.OtpMessage
import com.alletec.doris.chromecast.auth.messenger.model.TokenDetails
import com.alletec.doris.chromecast.auth.messenger.model.TokenMessage
import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.framework.CastSession
import com.google.gson.Gson

class CastAuthMessageHandler(
    private val castAuthManager: CastAuthManager,
    private val errorListener: ErrorListener,
) : CastMessageListener, Cast.MessageReceivedCallback {

    /**
     * Receives JSON parse failures, OTP lookup failures and LOGIN_ERROR reports from the receiver.
     */
    interface ErrorListener {
        fun onError(throwable: Throwable)
    }

    companion object {
        const val TAG = "CastAuthMessageHandler"
        const val AUTH_NAMESPACE = "urn:x-cast:dice-auth"
    }

    private val gson = Gson()
    /**
     * Kept so the asynchronous OTP callback can send its reply later; it stays null until
     * startListening runs.
     */
    private var castSession: CastSession? = null

    override fun startListening(castSession: CastSession?) {
        // Clears any earlier registration on both the stored and the new session before
        // registering, so no session keeps a stale callback.
        stopListening(castSession)
        try {
            this.castSession = castSession
            castSession?.setMessageReceivedCallbacks(AUTH_NAMESPACE, this)
        } catch (ex: Exception) {
            Log.e(TAG, "Start auth listener error.", ex)
        }
    }

    override fun stopListening(castSession: CastSession?) {
        try {
            this.castSession?.removeMessageReceivedCallbacks(AUTH_NAMESPACE)
            castSession?.removeMessageReceivedCallbacks(AUTH_NAMESPACE)
        } catch (ex: Exception) {
            Log.e(TAG, "Stop auth listener error.", ex)
        }
    }

    override fun onMessageReceived(device: CastDevice, namespace: String, message: String) {
        // Messages on any other namespace are ignored.
        if (namespace != AUTH_NAMESPACE) return
        Log.d(TAG, "Message received: $message")
        handleGetLoginDetails(message)
    }

    private fun handleGetLoginDetails(message: String) {
        try {
            // Malformed JSON throws here, and the catch below forwards the exception to the
            // ErrorListener.
            val request = gson.fromJson(message, GetLoginDetailsMessage::class.java)
            if (request.type == MessageType.GET_LOGIN_DETAILS) {
                castAuthManager.getCastOtp(object : CastAuthManager.OtpResult {
                    override fun onResolved(castOtp: CastOtp?) {
                        // A null OTP means no reply is sent at all.
                        castOtp?.let { sendLoginDetails(request, it) }
                    }

                    override fun onError(throwable: Throwable) {
                        errorListener.onError(throwable)
                    }
                })
            } else if (request.type == MessageType.LOGIN_ERROR) {
                // The receiver's reason text becomes the exception message. Message types other
                // than these two are silently ignored.
                errorListener.onError(Exception(request.reason))
            }
        } catch (ex: Exception) {
            errorListener.onError(ex)
        }
    }

    private fun sendLoginDetails(getLoginDetailsMessage: GetLoginDetailsMessage, castOtp: CastOtp) {
        // OTP details are sent only when both anchor and pin are set. If anchor is set but pin is
        // null, the token pair is sent instead.
        if (castOtp.anchor != null && castOtp.pin != null) {
            val otpMessage = OtpMessage(
                details = OtpDetails(castOtp.anchor, castOtp.pin),
                exid = getLoginDetailsMessage.exid,
                requestId = getLoginDetailsMessage.requestId,
                requestIdentifier = getLoginDetailsMessage.requestIdentifier,
                type = MessageType.LOGIN_DETAILS
            )
            // Uses whichever session is stored when the lookup finishes, and sends nothing if none
            // is stored.
            castSession?.sendMessage(AUTH_NAMESPACE, gson.toJson(otpMessage))
        } else {
            val tokenMessage = TokenMessage(
                details = TokenDetails(castOtp.authToken, castOtp.refreshToken),
                exid = getLoginDetailsMessage.exid,
                requestId = getLoginDetailsMessage.requestId,
                requestIdentifier = getLoginDetailsMessage.requestIdentifier,
                type = MessageType.LOGIN_DETAILS
            )
            castSession?.sendMessage(AUTH_NAMESPACE, gson.toJson(tokenMessage))
        }
    }
}
