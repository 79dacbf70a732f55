package com.drabelix.kalturaapi.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Params {

    @SerializedName("InitObj")
    List<InitObj> initObjs;

    @SerializedName("MainMenuID")
    int menuId;

    /**
     * Merges all init entries, so later non-null or non-zero values win; udid and siteGuid are
     * never copied. Throws if the init list is missing.
     */
    public InitObj getInitObj() {
        InitObj todoInst = new InitObj();
        for (InitObj todo : this.initObjs) {
            if (todo.getApiUser() != null) todoInst.setApiUser(todo.getApiUser());
            if (todo.getApiPass() != null) todoInst.setApiPass(todo.getApiPass());
            if (todo.getDomainID() != 0) todoInst.setDomainID(todo.getDomainID());
            if (todo.getPlatform() != null) todoInst.setPlatform(todo.getPlatform());
        }
        return todoInst;
    }

    public int getMenuId() {
        return menuId;
    }


}
