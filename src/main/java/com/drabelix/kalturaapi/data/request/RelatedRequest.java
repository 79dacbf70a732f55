/*
 * Paged related-media query for one item, with 20 results per page, 144X81 pictures and a page
 * index from the caller.
 */
package com.drabelix.kalturaapi.data.request;

import com.drabelix.kalturaapi.data.InitObj;

public class RelatedRequest {

    private int pageSize = 20;

    private String picSize = "144X81";
    /**
     * Stored in the lower-case field pageindex.
     */
    private int pageindex = 0;
    private String mediaID;
    private String mediaType;
    private InitObj initObj;

    public RelatedRequest(int pageIndex, String mediaID, String mediaType, InitObj initObj) {
        this.mediaID = mediaID;
        this.mediaType = mediaType;
        this.initObj = initObj;
        this.pageindex = pageIndex;
    }
}
