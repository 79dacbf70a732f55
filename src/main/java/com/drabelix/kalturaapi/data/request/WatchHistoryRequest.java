/*
 * Watch history query by filter types and status, with a days-back window, a with list and paging
 * by page_index and page_size.
 */
package com.drabelix.kalturaapi.data.request;

import com.google.gson.annotations.SerializedName;
import com.drabelix.kalturaapi.data.InitObj;

public class WatchHistoryRequest {

    private InitObj initObj;

    private int[] filter_types;

    private String filter_status;

    /**
     * Written under the key days, while the paging fields keep their snake_case names.
     */
    @SerializedName("days")
    private int daysBack;

    /**
     * Sent under the key with, just as in SearchRequest.
     */
    @SerializedName("with")
    private String[] withValues;

    private int page_index;
    private int page_size;

    public WatchHistoryRequest(InitObj initObj, int[] filter_types, String filter_status, int daysBack, String[] withValues, int page_index, int page_size) {
        this.initObj = initObj;
        this.filter_types = filter_types;
        this.filter_status = filter_status;
        this.daysBack = daysBack;
        this.withValues = withValues;
        this.page_index = page_index;
        this.page_size = page_size;
    }
}
