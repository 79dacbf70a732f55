/*
 * Retrofit definitions for the two watchlist calls; both are JSON POSTs to one gateway path, and
 * the m query parameter selects which gateway method runs.
 */
package com.drabelix.kalturaapi.watchlist;

import com.drabelix.kalturaapi.data.WatchlistItem;
import com.drabelix.kalturaapi.data.request.GetWatchListRequest;
import com.drabelix.kalturaapi.data.request.WatchlistRequest;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Both paths start with a slash, so Retrofit resolves them from the host root and drops any path
 * in the base URL.
 */
public interface WatchlistService {

    // GET USERS WATCHLIST

    @Headers("Content-Type: application/json")
    @POST("/tvpapi_v3_4/gateways/jsonpostgw.aspx?m=GetUserFavorites")
    Call<List<WatchlistItem>> getUsersWatchlist(@Body GetWatchListRequest getWatchListRequest);

    // ADD TO USERS WATCHLIST

    @Headers("Content-Type: application/json")
    @POST("/tvpapi_v3_4/gateways/jsonpostgw.aspx?m=ActionDone")
    Call<Boolean> addToWatchList(@Body WatchlistRequest watchlistRequest);

}
