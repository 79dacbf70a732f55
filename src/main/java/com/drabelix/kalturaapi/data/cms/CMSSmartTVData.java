/*
 * Smart TV section of the CMS config. enabled has no getter, so only theming can be read.
 */
package com.drabelix.kalturaapi.data.cms;

public class CMSSmartTVData {

    private boolean enabled;
    private CMSSmartTVTheming theming;


    public CMSSmartTVTheming getTheming() {
        return theming;
    }
}
