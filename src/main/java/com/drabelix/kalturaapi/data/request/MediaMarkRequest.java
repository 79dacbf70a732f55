/*
 * Reports a playback mark for a media file. It sends an action string, the media type, and the
 * media, file and location values under the keys iMediaID, iFileID and iLocation.
 */
package com.drabelix.kalturaapi.data.request;

import com.google.gson.annotations.SerializedName;
import com.drabelix.kalturaapi.data.InitObj;

public class MediaMarkRequest {

    private InitObj initObj;

    /**
     * The action goes out under the key Action, with a capital A.
     */
    @SerializedName("Action")
    private String action;

    private int mediaType;

    @SerializedName("iMediaID")
    private int mediaId;

    @SerializedName("iFileID")
    private int fileId;

    @SerializedName("iLocation")
    private int location;

    public MediaMarkRequest(InitObj initObj, String action, int mediaType, int mediaId, int fileId, int location) {
        this.initObj = initObj;
        this.action = action;
        this.mediaType = mediaType;
        this.mediaId = mediaId;
        this.fileId = fileId;
        this.location = location;
    }
}
