/*
 * Gson mapping of one EPG programme as returned by Channel.epgData, using upper-case keys. Start,
 * end and creation dates stay raw strings, so any date parsing or time-zone handling falls to the
 * caller.
 */
package com.drabelix.kalturaapi.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EPGItem {

    @SerializedName("DESCRIPTION")
    private String description;
    @SerializedName("NAME")
    private String name;
    @SerializedName("END_DATE")
    private String endDate;
    @SerializedName("START_DATE")
    private String startDate;
    @SerializedName("CREATE_DATE")
    private String creationDate;
    @SerializedName("EPG_CHANNEL_ID")
    private String epgChannelId;
    @SerializedName("EPG_CHANNEL")
    private String epgChannel;
    /**
     * EPG_ID must be numeric in the JSON; a missing key leaves 0.
     */
    @SerializedName("EPG_ID")
    private int epgId;
    @SerializedName("EPG_Meta")
    private List<KeyValueObj> epgMeta;
    @SerializedName("IS_ACTIVE")
    private boolean isActive;
    @SerializedName("LIKE_COUNTER")
    private String likeCOunter;
    @SerializedName("PIC_URL")
    private String picUrl;

    /**
     * The picture list, tags, identifier, group id, active flag and like counter are parsed but
     * have no getter; only the single PIC_URL is exposed, through getPicUrl.
     */
    @SerializedName("EPG_PICTURES")
    private List<EpgPictureItem> epgPictures;
    @SerializedName("EPG_TAGS")
    private List<KeyValueObj> epgTags;
    @SerializedName("EPG_IDENTIFIER")
    private String epgIdentifier;
    @SerializedName("GROUP_ID")
    private String groupId;

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEpgChannelId() {
        return epgChannelId;
    }

    public int getEpgId() {
        return epgId;
    }

    /**
     * Returns the parsed list itself, or null when EPG_Meta is absent from the JSON.
     */
    public List<KeyValueObj> getEpgMeta() {
        return epgMeta;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getStartDate() {
        return startDate;
    }
}
