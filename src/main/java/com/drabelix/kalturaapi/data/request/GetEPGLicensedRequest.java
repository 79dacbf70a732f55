/*
 * Request for a licensed EPG link, pairing a media file and an EPG item with a start time, base
 * link and format.
 */
package com.drabelix.kalturaapi.data.request;

import com.google.gson.annotations.SerializedName;
import com.drabelix.kalturaapi.data.InitObj;

import java.util.Date;

public class GetEPGLicensedRequest {

    private int mediaFileID;

    /**
     * Written under the key EPGItemID, while mediaFileID takes the contentId argument.
     */
    @SerializedName("EPGItemID")
    private int epgItemID;
    private int formatType = 0;
    private InitObj initObj;
    private String basicLink;
    /**
     * How Gson writes this Date depends on the date settings of the Gson instance used.
     */
    private Date startTime;

    public GetEPGLicensedRequest(int contentId, int epgId, Date startTime, String basicLink, int formatType, InitObj initObj) {
        this.mediaFileID = contentId;
        this.epgItemID = epgId;
        this.initObj = initObj;
        this.formatType = formatType;
        this.basicLink = basicLink;
        this.startTime = startTime;
    }
}
