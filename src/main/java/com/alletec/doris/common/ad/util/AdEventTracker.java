/*
 * Wraps a blocking OkHttp GET in a Single, so the request runs only when subscribed, on the thread
 * it is subscribed on, and one shared client serves every beacon.
 */
package com.alletec.doris.common.ad.util;

import java.io.IOException;

import io.reactivex.rxjava3.core.Single;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fires ad tracking beacons: a GET of the beacon URL, failing on a non-2xx answer.
 */
public final class AdEventTracker {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private AdEventTracker() {
    }

    public static Single<ResponseBody> track(String beaconUrl) {
        return Single.fromCallable(() -> {
            Response response = CLIENT.newCall(new Request.Builder().url(beaconUrl).get().build()).execute();
            if (!response.isSuccessful()) {
                // Releases the failed response before the error, whose message carries the status
                // code.
                response.close();
                throw new IOException("Beacon answered " + response.code());
            }
            return response.body();
        });
    }
}
