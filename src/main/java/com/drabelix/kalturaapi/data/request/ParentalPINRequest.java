/*
 * Parental PIN check pairing InitObj with a site GUID and a PIN. The GUID is held in the field
 * SideGuid.
 */
package com.drabelix.kalturaapi.data.request;

import com.drabelix.kalturaapi.data.InitObj;

public class ParentalPINRequest {

    private InitObj initObj;
    private String SideGuid;
    private String pin;

    public ParentalPINRequest(InitObj initObj, String sSiteGuid, String pin) {
        this.initObj = initObj;
        this.SideGuid = sSiteGuid;
        this.pin = pin;

    }
}
