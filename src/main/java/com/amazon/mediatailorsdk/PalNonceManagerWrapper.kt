/*
 * Platform-neutral handle passed to palRequestNonceManager callbacks for reading the nonce and
 * reporting playback and click events.
 */
package com.amazon.mediatailorsdk

public interface PalNonceManagerWrapper {
    public fun getNonce(): String
    public fun sendPlaybackStart()
    public fun sendAdClick()
    public fun sendPlaybackEnd()
}
