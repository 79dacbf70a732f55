/*
 * Retrofit definition of the watch history request: a JSON POST whose body is the serialized
 * request, with the gateway method chosen by the m query parameter.
 */
package com.drabelix.kalturaapi.watchhistory;

import com.drabelix.kalturaapi.data.request.WatchHistoryRequest;
import com.drabelix.kalturaapi.data.response.WatchHistoryResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The path starts with a slash, so Retrofit resolves it from the host root and drops any path in
 * the base URL.
 */
public interface WatchHistoryService {

    // GET WATCH HISTORY

    @Headers("Content-Type: application/json")
    @POST("/tvpapi_v3_4/gateways/jsonpostgw.aspx?m=WatchHistory")
    Call<WatchHistoryResponse> getWatchHistory(@Body WatchHistoryRequest getWatchHistoryRequest);

}
