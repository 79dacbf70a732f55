/*
 * Posts a search request as JSON to the shared gateway with m=SearchAssets. A Call may run only
 * once, so a repeat search needs clone().
 */
package com.drabelix.kalturaapi.search;

import com.drabelix.kalturaapi.data.request.SearchRequest;
import com.drabelix.kalturaapi.data.response.SearchResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface SearchService {

    @Headers({"Content-Type: application/json"})
    @POST("/tvpapi_v3_4/gateways/jsonpostgw.aspx?m=SearchAssets")
    Call<SearchResponse> search(@Body SearchRequest request);

}
