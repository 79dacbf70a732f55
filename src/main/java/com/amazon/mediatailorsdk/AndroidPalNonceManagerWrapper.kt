/*
 * Adapts the PAL library's NonceManager to the PalNonceManagerWrapper interface by forwarding each
 * call unchanged; sendAdTouch is an extra Android-only method, outside the interface, that takes a
 * MotionEvent.
 */
package com.amazon.mediatailorsdk

import android.view.MotionEvent
import com.google.ads.interactivemedia.pal.NonceManager

class AndroidPalNonceManagerWrapper(private val nonceManager: NonceManager) : PalNonceManagerWrapper {
    override fun getNonce(): String {
        return nonceManager.nonce
    }

    override fun sendPlaybackStart() {
        return nonceManager.sendPlaybackStart()
    }

    override fun sendPlaybackEnd() {
        return nonceManager.sendPlaybackEnd()
    }

    override fun sendAdClick() {
        return nonceManager.sendAdClick()
    }

    fun sendAdTouch(event: MotionEvent) {
        return nonceManager.sendAdTouch(event)
    }
}
