/*
 * Callback contract for cast application connection changes: connected with its session, or
 * disconnected with an integer error code.
 */
package com.drabelix.androidcore.chromecast;

import com.google.android.gms.cast.framework.CastSession;

public interface ChromecastConnectListener {
  void onApplicationConnected(CastSession castSession);
  void onApplicationDisconnected(int errorCode);
}
