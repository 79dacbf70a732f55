/*
 * Info request for several media ids at once, stored under MediaID with the withDynamic flag.
 */
package com.drabelix.kalturaapi.data.request;

import com.drabelix.kalturaapi.data.InitObj;

import java.util.List;

public class MediasInfoRequest {

    private InitObj initObj;
    /**
     * The caller's list is kept by reference, so any change to it before sending appears in the
     * request.
     */
    private List<String> MediaID;
    private boolean withDynamic;

    public MediasInfoRequest(InitObj initObj, List<String> mediaID, boolean withDynamic) {
        this.initObj = initObj;
        this.MediaID = mediaID;
        this.withDynamic = withDynamic;
    }
}
