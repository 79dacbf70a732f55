/*
 * Builds one menu tree node from a MenuItem whose url field holds JSON, recursing into its
 * children so one constructor call converts a whole subtree.
 */
package com.drabelix.hidive.global.api.kalturaTvinci.model;

import com.google.gson.Gson;
import com.drabelix.kalturaapi.data.MenuItem;
import com.drabelix.kalturaapi.data.UrlItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuApiItem implements Serializable {

    public String name;
    public int id;
    public String icon;
    public String type;
    public String TYPE_LIVE ="LiveTV";

    private List<MenuApiItem> children;

    public MenuApiItem(MenuItem children) {
        Gson gson = new Gson();
        // If the item is null, or its url JSON parses to null, the node keeps all fields unset and
        // a null child list.
        if (children == null)
            return;
        UrlItem urlItem = gson.fromJson(children.getUrl(), UrlItem.class);
        if (urlItem == null)
            return;
        this.icon = urlItem.getIcon();
        // A channel id in the url JSON takes priority over the item's own id: a channelID of "42"
        // gives id 42 even when the item id is 7. A non-numeric channelID throws
        // NumberFormatException.
        this.id = urlItem.getChannelID() != null ? Integer.valueOf(urlItem.getChannelID()) : children.getId();
        this.type = urlItem.getType();
        this.name = children.getName();
        this.children = new ArrayList<>();
        // Without child items the node keeps an empty, non-null child list.
        if (children.getChildren() == null)
            return;
        for (MenuItem child : children.getChildren()) {
            this.children.add(new MenuApiItem(child));
        }
    }

    public List<MenuApiItem> getChildren() {
        return children;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * The comparison is case-sensitive, so a type of "livetv" is not live.
     */
    public boolean isLive() {
        if (type == null)
            return false;
        return type.equals(TYPE_LIVE);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
