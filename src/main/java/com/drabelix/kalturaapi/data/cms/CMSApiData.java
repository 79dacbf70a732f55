/*
 * Api section of the CMS config. Only kaltura_dms can be read, because namespace has no getter.
 */
package com.drabelix.kalturaapi.data.cms;

public class CMSApiData {

    private String namespace;
    private CMSKalturaDMS kaltura_dms;

    public CMSKalturaDMS getKaltura_dms() {
        return kaltura_dms;
    }
}
