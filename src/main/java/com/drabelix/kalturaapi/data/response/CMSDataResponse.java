/*
 * Groups content-management data into three blocks, one shared by all platforms and one each for
 * Android and smart TV, each read by a getter and replaced by a setter.
 */
package com.drabelix.kalturaapi.data.response;

import com.drabelix.kalturaapi.data.cms.CMSAllData;
import com.drabelix.kalturaapi.data.cms.CMSAndroidData;
import com.drabelix.kalturaapi.data.cms.CMSSmartTVData;

public class CMSDataResponse {
    private CMSAllData all;
    private CMSAndroidData android;
    private CMSSmartTVData smarttv;

    /**
     * The empty public constructor leaves all three blocks null until a setter or deserializer
     * fills them.
     */
    public CMSDataResponse() {
    }

    public CMSAllData getAll() {
        return all;
    }

    public CMSAndroidData getAndroid() {
        return android;
    }

    public CMSSmartTVData getSmarttv() {
        return smarttv;
    }

    public void setAll(CMSAllData all) {
        this.all = all;
    }

    public void setAndroid(CMSAndroidData android) {
        this.android = android;
    }

    public void setSmarttv(CMSSmartTVData smarttv) {
        this.smarttv = smarttv;
    }
}
