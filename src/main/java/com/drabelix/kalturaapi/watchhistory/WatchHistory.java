/*
 * Declares the call that fetches a user's watch history and returns an unexecuted Retrofit Call
 * with a typed response.
 */
package com.drabelix.kalturaapi.watchhistory;

import com.drabelix.kalturaapi.data.request.WatchHistoryRequest;
import com.drabelix.kalturaapi.data.response.WatchHistoryResponse;

import retrofit2.Call;

public interface WatchHistory {

    // GET WATCH HISTORY

    Call<WatchHistoryResponse> getWatchHistory(WatchHistoryRequest getWatchHistoryRequest);

}
