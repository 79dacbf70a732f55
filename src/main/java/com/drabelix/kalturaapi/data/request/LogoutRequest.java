/*
 * Logout body pairing InitObj with the site GUID, held in the field sSiteGuid.
 */
package com.drabelix.kalturaapi.data.request;

import com.drabelix.kalturaapi.data.InitObj;

public class LogoutRequest {

    private InitObj initObj;
    private String sSiteGuid;

    public LogoutRequest(InitObj init, String siteGuid) {
        this.initObj = init;
        this.sSiteGuid = siteGuid;
    }


}
