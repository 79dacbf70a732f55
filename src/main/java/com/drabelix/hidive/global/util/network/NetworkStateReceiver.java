/*
 * Broadcast receiver that checks the active network on each connectivity broadcast and reports the
 * result to an optional listener. When built with the no-argument constructor, it still logs and
 * inspects broadcasts but notifies nobody.
 */
package com.drabelix.hidive.global.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkStateReceiver extends BroadcastReceiver {

    private static final String TAG = "NetworkStateReceiver";

    /**
     * Null unless the one-argument constructor was used; every callback is guarded against that.
     */
    private NetworkStateListener view;

    public NetworkStateReceiver() {

    }

    public NetworkStateReceiver (NetworkStateListener view) {
        this.view = view;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.d(TAG, "Network connectivity change");
        // Broadcasts without extras are ignored entirely.
        if (intent.getExtras() != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // A network that is connected or still connecting counts as found. Otherwise a loss is
            // reported only when the broadcast's no-connectivity extra is true, and any other case
            // notifies nothing.
            if (ni != null && ni.isConnectedOrConnecting()) {
                if (view != null)
                    view.connectionFound();
            } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                if (view != null)
                    view.connectionLost();
            }
        }
    }
    }
