/*
 * Holds a channel id, type and icon, matched by their capitalized field names because no
 * SerializedName is set.
 */
package com.drabelix.kalturaapi.data;

public class UrlItem {

    private String ChannelID;
    private String Type;
    private String Icon;

    public String getChannelID() {
        return ChannelID;
    }

    public String getIcon() {
        return Icon;
    }

    public String getType() {
        return Type;
    }
}
