/*
 * Media info query for one item, holding its id, numeric type, picture size and withDynamic flag
 * alongside InitObj.
 */
package com.drabelix.kalturaapi.data.request;

import com.drabelix.kalturaapi.data.InitObj;

public class MediaInfoRequest {

    private InitObj initObj;
    /**
     * Stored under the capitalised field name MediaID, not mediaID.
     */
    private String MediaID;
    private int mediaType;
    private String picSize;
    private boolean withDynamic;


    public MediaInfoRequest(InitObj initObj, String mediaID, int type, String picSize, boolean withDynamic) {
        this.initObj = initObj;
        this.MediaID = mediaID;
        this.mediaType = type;
        this.picSize = picSize;
        this.withDynamic = withDynamic;
    }
}
