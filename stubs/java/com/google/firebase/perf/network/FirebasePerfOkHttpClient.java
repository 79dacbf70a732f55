/*
 * Stand-in for firebase-perf's OkHttp instrumentation (not served by any registry): only the
 * member the project calls. No performance is recorded; the call is executed as is.
 */
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
