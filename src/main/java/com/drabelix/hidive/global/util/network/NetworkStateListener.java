/*
 * Callback pair that the network receiver invokes when connectivity appears or disappears.
 */
package com.drabelix.hidive.global.util.network;

public interface NetworkStateListener {
    void connectionFound();
    void connectionLost();
}
