/*
 * Wraps the Android theme inside the skinning block of the CMS config.
 */
package com.drabelix.kalturaapi.data.cms;

public class CMSAndroidSkining {

    private CMSAndroidTheme theme;


    public CMSAndroidTheme getTheme() {
        return theme;
    }
}
