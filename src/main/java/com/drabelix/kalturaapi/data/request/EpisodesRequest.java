/*
 * Paged episode query with one OR condition built from a single value. Results are sorted by ID
 * ascending, twenty per page.
 */
package com.drabelix.kalturaapi.data.request;

import com.drabelix.kalturaapi.data.InitObj;
import com.drabelix.kalturaapi.data.OrItem;

import java.util.ArrayList;
import java.util.List;

public class EpisodesRequest {

    private InitObj initObj;

    private List<OrItem> orList;

    private String mediaType;

    /**
     * No constructor argument changes pageSize, so only pageIndex varies between requests.
     */
    private int pageSize = 20;

    private int pageIndex = 0;
    private String ordermeta = "";

    private String orderBy = "ID";

    private String orderDir = "ASC";
    private boolean exact = false;

    public EpisodesRequest(InitObj initObj, String orItemValue, String mediaType, int pageIndex) {
        this.initObj = initObj;
        // This constructor always puts exactly one OrItem in the list.
        orList = new ArrayList<>();
        orList.add(new OrItem(orItemValue));
        this.mediaType = mediaType;
        this.pageIndex = pageIndex;
    }
}
