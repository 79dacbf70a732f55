/*
 * Gson mapping of a menu entry that nests further MenuItem entries under Children, forming a tree
 * of any depth. Only id, name, URL and children are exposed.
 */
package com.drabelix.kalturaapi.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuItem {

    @SerializedName("ID")
    private int id;
    @SerializedName("RuleID")
    private int ruleId;
    @SerializedName("PageID")
    private int pageId;
    @SerializedName("MenuType")
    private int menuType;
    @SerializedName("Name")
    private String name;
    @SerializedName("URL")
    private String url;
    @SerializedName("Culture")
    private String culture;

    /**
     * Null when the JSON has no Children key; code walking the tree must treat that as a leaf.
     */
    @SerializedName("Children")
    private List<MenuItem> children;

    public List<MenuItem> getChildren() {
        return children;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
