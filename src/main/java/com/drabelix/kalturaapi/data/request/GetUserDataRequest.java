/*
 * User data request that takes the site GUID from InitObj and sends it as an int.
 */
package com.drabelix.kalturaapi.data.request;

import com.drabelix.kalturaapi.data.InitObj;

public class GetUserDataRequest {

    private InitObj initObj;
    private int sSiteGuid;


    public GetUserDataRequest(InitObj initObj) {
        this.initObj = initObj;
        // getSiteGuid must return a decimal integer string. Otherwise parseInt throws
        // NumberFormatException and construction fails.
        this.sSiteGuid = Integer.parseInt(initObj.getSiteGuid());
    }
}
