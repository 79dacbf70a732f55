/*
 * Android section of the CMS config, holding a background resource, skinning and a splash
 * resource. splash has no getter.
 */
package com.drabelix.kalturaapi.data.cms;

public class CMSAndroidData {

    private CMSAndroidResource bckgrnd;
    private CMSAndroidSkining skinning;
    private CMSAndroidResource splash;

    public CMSAndroidResource getBckgrnd() {
        return bckgrnd;
    }

    public CMSAndroidSkining getSkinning() {
        return skinning;
    }
}
