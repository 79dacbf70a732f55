/*
 * Wraps the Google PAL SDK on Android. palInit turns the consent flags into a NonceLoader and
 * stores it in a file-level variable. palRequestNonceManager uses that loader to build a
 * NonceRequest from the caller's parameters and reports the outcome through one callback: either
 * the nonce plus a wrapped NonceManager, or an error string. palInit must run first, otherwise the
 * callback receives "PAL isn't initialized"; calling palInit again replaces the stored loader.
 */
package com.amazon.mediatailorsdk

import android.content.Context
import com.amazon.mediatailorsdk.logs.logger
import com.amazon.mediatailorsdk.utils.randomUUID
import com.google.ads.interactivemedia.pal.ConsentSettings
import com.google.ads.interactivemedia.pal.NonceLoader
import com.google.ads.interactivemedia.pal.NonceManager
import com.google.ads.interactivemedia.pal.NonceRequest

/**
 * Written by palInit and read by palRequestNonceManager; it stays null until palInit has run once.
 */
private var currentNonceLoader: NonceLoader? = null

public fun palInit(context: Context, consentSettings: PalConsentSettings) {
    val androidConsentSettings: ConsentSettings = ConsentSettings.builder()
        .allowStorage(consentSettings.allowStorage)
        .directedForChildOrUnknownAge(consentSettings.directedForChildOrUnknownAge)
        .build()

    val newNonceLoader = NonceLoader(context, androidConsentSettings)

    // A second palInit only logs a warning and drops the previous loader; requests made afterwards
    // use the new one.
    if (currentNonceLoader !== null) {
        logger.w("initPal: Resetting NonceLoader")
    }

    currentNonceLoader = newNonceLoader
}

public fun palRequestNonceManager(
    requestParams: PalNonceRequestParams,
    callback: (nonce: String?, palNonceManagerWrapper: PalNonceManagerWrapper?, error: String?) -> Unit
) {
    // The value is copied to a local so the null check and every later use refer to the same
    // loader, and the smart cast to non-null holds.
    val androidCurrentNonceLoader = currentNonceLoader
    if (androidCurrentNonceLoader !== null) {
        val requestBuilder: NonceRequest.Builder = NonceRequest.builder()
        // Optional fields are passed to the PAL builder only when set, so unset ones stay at the
        // builder's own defaults.
        requestParams.adWillAutoPlay?.let { requestBuilder.willAdAutoPlay(it) }
        requestParams.adWillPlayMuted?.let { requestBuilder.willAdPlayMuted(it) }
        requestParams.continuousPlayback?.let { requestBuilder.continuousPlayback(it) }
        requestParams.descriptionUrl?.let { requestBuilder.descriptionURL(it) }
        requestParams.iconsSupported?.let { requestBuilder.iconsSupported(it) }
        requestParams.nonceLengthLimit?.let { requestBuilder.nonceLengthLimit(it) }
        requestParams.playerType?.let { requestBuilder.playerType(it) }
        requestParams.playerVersion?.let { requestBuilder.playerVersion(it) }
        requestParams.ppid?.let { requestBuilder.ppid(it) }
        requestParams.videoHeight?.let { requestBuilder.videoPlayerHeight(it) }
        requestParams.videoWidth?.let { requestBuilder.videoPlayerWidth(it) }
        requestParams.platformSignalCollector?.let { requestBuilder.platformSignalCollector(it) }
        // These four fields are always sent. A missing sessionId becomes a fresh randomUUID() on
        // every request, and the other three fall back to the DEFAULT_ constants.
        requestBuilder.sessionId(requestParams.sessionId ?: randomUUID())
        requestBuilder.omidPartnerName(requestParams.omidPartnerName ?: DEFAULT_OMID_PARTNER_NAME)
        requestBuilder.omidPartnerVersion(requestParams.omidPartnerVersion ?: DEFAULT_OMID_PARTNER_VERSION)
        requestBuilder.supportedApiFrameworks(
            requestParams.supportedApiFrameworks ?: DEFAULT_SUPPORTED_API_FRAMEWORKS
        )

        // Success reports the nonce, a wrapper and a null error. Failure reports two nulls and the
        // exception's toString(). Because of the ?. chain, no listener is attached if
        // loadNonceManager returns null.
        androidCurrentNonceLoader.loadNonceManager(requestBuilder.build())
            ?.addOnSuccessListener { nonceManager: NonceManager ->
                callback(
                    nonceManager.nonce, AndroidPalNonceManagerWrapper(nonceManager), null
                )
            }
            ?.addOnFailureListener { error: Exception ->
                callback(null, null, error.toString())
            }
    } else {
        callback(null, null, "PAL isn't initialized")
    }
}
