/*
 * Holds the app's theme colors and two image URLs, starting from built-in hex defaults that
 * setCMSData replaces from a CMS response. Getters hand back the raw strings for callers to parse
 * as colors. The Text25, Text54 and Text87 variants derive translucent forms of the text color by
 * swapping in an alpha prefix.
 */
package com.drabelix.hidive.global.ui;

import com.google.gson.annotations.SerializedName;
import com.drabelix.sentaiapi.data.cms.CMSDataResponse;

/**
 * CMS colors holder
 */
public class TemplateColors {

    /**
     * Alpha prefixes: each replaces the leading '#' of a #RRGGBB string to form #AARRGGBB.
     */
    private static String ALPHA_54 = "#8A";

    private static String ALPHA_25 = "#40";
    private static String ALPHA_87 = "#DE";

    private String primary = "#000000";
    private String secondary = "#414141";
    private String accent = "#00AEEF";
    @SerializedName("list_dark")
    private String listDark = "#646464";
    @SerializedName("list_light")
    private String listLight = "#969696";

    private String icon = "#FFFFFF";
    private String text = "#FFFFFF";

    private String logoUrl;
    private String backgroundUrl;

    public String getAvatarColor() {
        return "#969696";
    }

    public String getAvatarColorActive() {
        return "#969696";
    }

    public String getWhite() {
        return "#FFFFFF";
    }

    /**
     * Drops the first character and prepends the prefix, so the color must start with '#' followed
     * by six hex digits; e.g. "#FFFFFF" becomes "#40FFFFFF". A null color throws
     * NullPointerException.
     */
    private String aply25Alpha(String color) {
        return ALPHA_25 + color.substring(1);
    }

    private String aply54Alpha(String color) {
        return ALPHA_54 + color.substring(1);
    }

    private String aply87Alpha(String color) {
        return ALPHA_87 + color.substring(1);
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getText54() {
        return aply54Alpha(text);
    }

    public String getText25() {
        return aply25Alpha(text);
    }

    public String getText87() {
        return aply87Alpha(text);
    }

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public String getPrimary() {
        return primary;
    }

    public String getSecondary() {
        return secondary;
    }

    public String getAccent() {
        return accent;
    }

    public String getListDark() {
        return listDark;
    }

    public String getListLight() {
        return listLight;
    }


    /**
     * Overwrites all nine fields in one pass, taking the logo from the smarttv branch and
     * everything else from the android branch. Whatever the response holds, null included,
     * replaces the defaults, and a missing object anywhere along a getter chain throws
     * NullPointerException.
     */
    public void setCMSData(CMSDataResponse response){
        logoUrl = response.getSmarttv().getTheming().getLogo();
        backgroundUrl = response.getAndroid().getBckgrnd().getXxxhdpi();
        primary = response.getAndroid().getSkinning().getTheme().getPrimary();
        secondary = response.getAndroid().getSkinning().getTheme().getSecondary();
        accent = response.getAndroid().getSkinning().getTheme().getAccent();
        listDark = response.getAndroid().getSkinning().getTheme().getList_dark();
        listLight = response.getAndroid().getSkinning().getTheme().getList_light();
        icon = response.getAndroid().getSkinning().getTheme().getIcon();
        text = response.getAndroid().getSkinning().getTheme().getText();
    }
}
