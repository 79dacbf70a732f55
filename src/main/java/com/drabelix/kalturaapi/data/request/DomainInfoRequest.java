/*
 * Request body for domain info, carrying only the shared InitObj.
 */
package com.drabelix.kalturaapi.data.request;

import com.drabelix.kalturaapi.data.InitObj;

public class DomainInfoRequest {

    private InitObj initObj;

    public DomainInfoRequest(InitObj initObj) {
        this.initObj = initObj;
    }
}
