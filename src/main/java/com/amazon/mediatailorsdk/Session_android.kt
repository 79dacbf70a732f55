/*
 * Builds a Session by passing its URLs, optional PAL nonce and manager, and tracker straight
 * through.
 */
package com.amazon.mediatailorsdk

internal fun createSessionObject(playbackUrl: String?, trackingUrl: String, palNonce: String?, palNonceManager: PalNonceManagerWrapper?, tracker: SessionTracker) : Session {
    return Session(playbackUrl, trackingUrl, palNonce, palNonceManager, tracker)
}
