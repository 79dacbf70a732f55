/*
 * Menu request whose numeric id is sent under the key ID, alongside InitObj.
 */
package com.drabelix.kalturaapi.data.request;

import com.google.gson.annotations.SerializedName;
import com.drabelix.kalturaapi.data.InitObj;

public class MenuRequest {

    @SerializedName("ID")
    private int id;

    private InitObj initObj;

    public MenuRequest(int id, InitObj initObj) {
        this.id = id;
        this.initObj = initObj;
    }
}
