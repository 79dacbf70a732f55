/*
 * Carries a guide row's channel name and logo address; both fields start null and are stored and
 * returned unchanged.
 */
package com.drabelix.hidive.guide.model;

public class GuideSmartItemModel {

    private String logoUrl;
    private String channelName;

    public String getChannelName() {
        return channelName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
