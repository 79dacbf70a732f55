// Stand-in for the PAL library's NonceManager (PAL is not served): holds a nonce; the playback
// signals it is sent go nowhere, as no ad service is reached. Only the members the project calls.
package com.google.ads.interactivemedia.pal;

import android.view.MotionEvent;

public class NonceManager {
    private final String nonce;

    NonceManager(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }

    public void sendPlaybackStart() {
    }

    public void sendPlaybackEnd() {
    }

    public void sendAdClick() {
    }

    public void sendAdTouch(MotionEvent event) {
    }
}
