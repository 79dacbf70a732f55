/*
 * Read-only set of Android theme values, each kept as the raw string from the CMS JSON. No colour
 * or resource parsing happens here.
 */
package com.drabelix.kalturaapi.data.cms;

public class CMSAndroidTheme {

    private String accent;

    private String icon;

    /**
     * There are no renaming annotations, so field names such as list_dark match the JSON keys
     * directly.
     */
    private String list_dark;

    private String list_light;

    private String primary;

    private String secondary;

    private String text;

    public String getAccent() {
        return accent;
    }

    public String getIcon() {
        return icon;
    }

    public String getList_dark() {
        return list_dark;
    }

    public String getList_light() {
        return list_light;
    }

    public String getPrimary() {
        return primary;
    }

    public String getSecondary() {
        return secondary;
    }

    public String getText() {
        return text;
    }
}
