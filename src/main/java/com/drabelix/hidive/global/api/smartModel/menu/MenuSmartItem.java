/*
 * Models a node of a serializable menu tree: each item has an id, a name, an icon and a type from
 * the two nested enums, and an optional list of child items. Each enum constant wraps the text it
 * matches and compares it through an equals(String) overload. That comparison is case-sensitive,
 * so HOME matches only "home", while the other texts start with a capital.
 */
package com.drabelix.hidive.global.api.smartModel.menu;

import java.io.Serializable;
import java.util.List;

public class MenuSmartItem implements Serializable {

    public enum MenuSmartItemIcon {
        LIVETV("LiveTV"),
        LOGIN("Login"),
        EPG("EPG"),
        SETTINGS("Settings"),
        HOME("home"),
        SEARCH("Search"),
        PROFILE("Profile"),
        MOVIES("Movies"),
        CATEGORY("Category"),
        SHOWS("Shows");
        private final String icon;

        MenuSmartItemIcon(String icon) {
            this.icon = icon;
        }

        public boolean equals(String otherIcon) {
            return (icon.equals(otherIcon));
        }

        public String getIcon() {
            return icon;
        }

    }

    public enum MenuSmartItemType {
        HOME("home"),
        LIVETV("LiveTV"),
        LOGIN("Login"),
        EPG("EPG"),
        SETTINGS("Settings"),
        CATEGORY_2_3("Category_2_3"),
        CATEGORY_16_9("Category_16_9"),
        SEARCH("Search"),
        PROFILE("Profile");

        private final String type;

        MenuSmartItemType(String type) {
            this.type = type;
        }

        public boolean equals(String otherType) {
            return (type.equals(otherType));
        }

        public String getType() {
            return type;
        }

    }

    /**
     * Null until setChildren is called; getChildren returns it as stored.
     */
    private List<MenuSmartItem> children;
    private MenuSmartItemIcon icon;
    private String id;
    private String name;
    private MenuSmartItemType type;

    public List<MenuSmartItem> getChildren() {
        return children;
    }

    public MenuSmartItemIcon getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public MenuSmartItemType getType() {
        return type;
    }

    public boolean isLive() {
        // The argument is an enum, so Object.equals is chosen over the String overload; this is an
        // identity check that is true only for LIVETV.
        return type != null && type.equals(MenuSmartItemType.LIVETV);
    }

    public void setChildren(List<MenuSmartItem> children) {
        this.children = children;
    }

    public void setIcon(MenuSmartItemIcon icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(MenuSmartItemType type) {
        this.type = type;
    }

}
