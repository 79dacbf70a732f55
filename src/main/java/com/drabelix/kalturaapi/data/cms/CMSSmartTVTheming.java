/*
 * Smart TV logo and background values, kept as raw strings from the CMS JSON.
 */
package com.drabelix.kalturaapi.data.cms;

public class CMSSmartTVTheming {

    private String logo;
    private String bckgrnd;

    public String getBckgrnd() {
        return bckgrnd;
    }

    public String getLogo() {
        return logo;
    }
}
