/*
 * Watchlist fetch request carrying only the shared InitObj.
 */
package com.drabelix.kalturaapi.data.request;

import com.drabelix.kalturaapi.data.InitObj;

public class GetWatchListRequest {

    private InitObj initObj;

    public GetWatchListRequest(InitObj initObj) {
        this.initObj = initObj;
    }
}
