package com.drabelix.kalturaapi.data.request;

import com.drabelix.kalturaapi.data.InitObj;

import java.util.List;

/**
 * Asks for the data of several users at once, by their site GUIDs.
 */
public class UsersDataRequest {

    private InitObj initObj;
    /**
     * The list is kept as given, not copied; later changes by the caller show up in the request.
     */
    private List<String> siteGuids;

    public UsersDataRequest(InitObj initObj, List<String> siteGuids) {
        this.initObj = initObj;
        this.siteGuids = siteGuids;
    }
}
