/*
 * Gson mapping of an InitObj list and a main menu id.
 */
package com.drabelix.kalturaapi.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Params {

    @SerializedName("InitObj")
    List<InitObj> initObjs;

    @SerializedName("MainMenuID")
    int menuId;

    /**
     * Later entries override earlier ones for non-null user, pass and platform and for a non-zero
     * domain id. For example, [{ApiUser a}, {ApiPass p, DomainID 5}] gives a, p and 5. SiteGuid,
     * UDID and locale are not copied, and a null list throws NullPointerException.
     */
    public InitObj getInitObj() {
        InitObj merged = new InitObj();
        for (InitObj entry : this.initObjs) {
            if (entry.getApiUser() != null) merged.setApiUser(entry.getApiUser());
            if (entry.getApiPass() != null) merged.setApiPass(entry.getApiPass());
            if (entry.getDomainID() != 0) merged.setDomainID(entry.getDomainID());
            if (entry.getPlatform() != null) merged.setPlatform(entry.getPlatform());
        }
        return merged;
    }

    public int getMenuId() {
        return menuId;
    }


}
