/*
 * Creates ad-tracking sessions and forwards user touches to them. initSession picks one of three
 * paths from the configuration. A tracking URL that is already set builds a Session at once. A
 * session init URL sends a request in a background coroutine and builds the Session from the URLs
 * it returns. Anything else reports a config error. A Session wraps the tracker created here, and
 * its click handlers pass the touch to the nonce manager only while the tracker has a current ad.
 */
package com.amazon.mediatailorsdk

import android.view.MotionEvent
import com.amazon.mediatailorsdk.logs.logger
import com.amazon.mediatailorsdk.network.NetworkClient
import com.amazon.mediatailorsdk.network.session.SessionInitUseCase
import com.amazon.mediatailorsdk.network.session.model.SessionInitRequest
import com.amazon.mediatailorsdk.utils.absoluteUrl
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * palNonceManager is kept here only for touch reporting; the other arguments go to SessionCommon.
 */
class Session internal constructor(
    playbackUrl: String?,
    trackingUrl: String,
    palNonce: String?,
    private val palNonceManager: PalNonceManagerWrapper?,
    tracker: SessionTracker,
) : SessionCommon(playbackUrl, trackingUrl, palNonce, tracker) {

    /**
     * Invoked when the user clicks on the video, triggers the onVideoClick event of the session tracker
     *
     * @param event of the clicked event to access its location
     */
    fun onVideoClick(event: MotionEvent) {
        // The work is launched on the shared scope, so the tracker may be updated after this
        // method has returned.
        threading.coroutineScope.launch {
            this@Session.tracker.let { tracker ->
                tracker.currentAd?.let {
                    // A touch is forwarded only while an ad is current, and only to the Android
                    // wrapper; the safe cast skips any other wrapper type.
                    palNonceManager?.let {
                        (palNonceManager as? AndroidPalNonceManagerWrapper)?.sendAdTouch(event)
                    }
                }
                // Called whether or not an ad is current.
                tracker.onVideoClick()
            }
        }
    }

    /**
     * Invoked when the user clicks on the player controls
     *
     * @param event of the clicked event to access its location
     */
    fun onPlayerControlClick(event: MotionEvent) {
        // Unlike onVideoClick, this raises no tracker event; the touch reaches only the nonce
        // manager.
        threading.coroutineScope.launch {
            this@Session.tracker.let { tracker ->
                tracker.currentAd?.let {
                    palNonceManager?.let {
                        (palNonceManager as? AndroidPalNonceManagerWrapper)?.sendAdTouch(event)
                    }
                }
            }
        }
    }
}

suspend fun initSession(
    config: SessionConfiguration,
    palNonce: String?,
    palNonceManager: PalNonceManagerWrapper?,
    reportSuccess: (session: Session, info: String?) -> Job,
    reportError: (code: Int, message: String) -> Job
) {
    val initURL = config.sessionInitUrl
    var playbackURL: String? = null
    var directURL = config.trackingUrl
    val timeoutMS = config.sessionInitTimeout
    // The timeout is written to a shared client setting, so it also applies to later requests; a
    // null value keeps the previous setting.
    timeoutMS?.let {
        NetworkClient.timeout = it
    }

    when {
        // A configured tracking URL takes precedence over the init URL: no request is sent, and
        // the session has no playback URL.
        !directURL.isNullOrBlank() -> {
            reportSuccess(
                createSessionObject(
                    null,
                    directURL,
                    palNonce,
                    palNonceManager,
                    createSessionTracker(directURL, palNonceManager, config)
                ),
                "Session initialized elsewhere"
            )
        }

        !initURL.isNullOrBlank() -> {
            val sessionInitRequest = HashMap<String, JsonElement>()

            config.originParams?.let {
                // Each origin parameter becomes a top-level JSON string value in the request body.
                val params = it.map { (k, v) -> Pair(k, JsonPrimitive(v)) }.toMap()
                sessionInitRequest.putAll(params)
            }

            config.sessionFeatures?.let {
                it.overlayAvails?.let { overlays ->
                    sessionInitRequest["overlayAvails"] = JsonPrimitive(overlays)
                }
                // Only an explicit true adds the block; null or false leaves it out.
                if (it.adSignaling == true) {
                    sessionInitRequest["adSignaling"] = JsonObject(
                        mapOf("enabled" to JsonPrimitive("true"))
                    )
                }
                it.reportingMode?.let { reportingMode ->
                    sessionInitRequest["reportingMode"] = JsonPrimitive(reportingMode)
                }
                // Extra entries are added last, so a key such as reportingMode in extra replaces
                // the value set above.
                it.extra?.let { extra ->
                    sessionInitRequest.putAll(extra)
                }
            }

            val playerParams = HashMap<String, String>()
            palNonce?.let {
                if (it.isNotBlank()) {
                    playerParams["givn"] = palNonce
                }
            }
            // Config player params are copied after the nonce, so a "givn" entry here replaces the
            // nonce value.
            config.playerParams?.let { pp ->
                playerParams.putAll(pp)
            }

            // initSession returns before this request finishes, and the outcome arrives only
            // through reportSuccess or reportError.
            threading.coroutineScope.launch {
                logger.d("createSession: Request sent to URL '$initURL'")
                val resource = SessionInitUseCase(network).invoke(
                    initURL,
                    SessionInitRequest(sessionInitRequest, playerParams),
                    config.sessionInitHeaders
                )

                if (resource.isSuccess()) {
                    // URLs in the response may be relative to the session init URL
                    resource.data?.let { data ->
                        data.manifestUrl?.let { url ->
                            playbackURL = absoluteUrl(url, initURL)
                        }
                        data.trackingUrl?.let { url ->
                            directURL = absoluteUrl(url, initURL)
                        }
                    }

                    // In this branch directURL starts as a null or blank configured value. A reply
                    // without a tracking URL therefore ends in INVALID_INIT_RESPONSE.
                    if (!playbackURL.isNullOrBlank() && !directURL.isNullOrBlank()) {
                        reportSuccess(
                            createSessionObject(
                                playbackURL,
                                directURL!!,
                                palNonce,
                                palNonceManager,
                                createSessionTracker(directURL!!, palNonceManager, config)
                            ),
                            "Successful session response"
                        )
                    } else {
                        reportError(SessionErrorCode.INVALID_INIT_RESPONSE.value, "Invalid session response")
                    }
                } else {
                    // A failed request gets its own code, distinct from a successful reply that
                    // lacks the needed URLs.
                    reportError(SessionErrorCode.FAILED_INIT_RESPONSE.value, "Session init failed")
                }
            }
        }

        else -> {
            // Reached when both the tracking URL and the init URL are null or blank.
            reportError(SessionErrorCode.INVALID_CONFIG.value, "Missing 'sessionInitUrl'")
        }
    }
}
