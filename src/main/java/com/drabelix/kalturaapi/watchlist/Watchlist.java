/*
 * Declares two watchlist calls, one that fetches the user's items as a list and one that adds an
 * item, each returning an unexecuted Retrofit Call.
 */
package com.drabelix.kalturaapi.watchlist;

import com.drabelix.kalturaapi.data.WatchlistItem;
import com.drabelix.kalturaapi.data.request.GetWatchListRequest;
import com.drabelix.kalturaapi.data.request.WatchlistRequest;

import java.util.List;

import retrofit2.Call;

public interface Watchlist {

    // GET USERS WATCHLIST

    Call<List<WatchlistItem>> getUsersWatchlist(GetWatchListRequest getWatchListRequest);

    // ADD TO USERS WATCHLIST

    Call<Boolean> addToWatchList(WatchlistRequest watchlistRequest);

}
