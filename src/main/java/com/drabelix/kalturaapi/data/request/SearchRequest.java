/*
 * Search request with a filter string, a page size, filter type codes and a list sent under the
 * key with.
 */
package com.drabelix.kalturaapi.data.request;

import com.google.gson.annotations.SerializedName;
import com.drabelix.kalturaapi.data.InitObj;

public class SearchRequest {

    private InitObj initObj;

    private String filter;
    private int page_size;

    /**
     * Both arrays are kept by reference from the caller. Gson leaves a null array out of its
     * output by default.
     */
    private int[] filter_types;

    @SerializedName("with")
    private String[] withValues;

    public SearchRequest(InitObj initObj, String filter, int pageSize, int[] filter_type, String[] withValues) {
        this.initObj = initObj;
        this.filter = filter;
        this.page_size = pageSize;
        this.filter_types = filter_type;
        this.withValues = withValues;
    }
}
