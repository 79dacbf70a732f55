/*
 * Asks for the stored mark of one media item, sending its id under the key iMediaID.
 */
package com.drabelix.kalturaapi.data.request;

import com.google.gson.annotations.SerializedName;
import com.drabelix.kalturaapi.data.InitObj;

/**
 * This class makes media mark request object
 */

public class GetMediaMarkRequest {
    private InitObj initObj;

    @SerializedName("iMediaID")
    private int mediaId;

    public GetMediaMarkRequest(InitObj initObj, int mediaId) {
        this.initObj = initObj;
        this.mediaId = mediaId;
    }
}
