/*
 * Stand-in for firebase-perf's URL connection instrumentation (not served by any registry): only
 * the member the project calls. No performance is recorded; the connection is handed back as is.
 */
package com.google.firebase.perf.network;

import java.net.URLConnection;

public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return (URLConnection) connection;
    }
}
