/*
 * Describes one menu section by id and type, with an optional nested list of sections that
 * MenuDrawConfig searches one level into.
 */
package com.drabelix.hidive.global.api.kalturaTvinci.model;

import java.util.List;

public class MenuDrawSection {
    private String id;
    private String type;
    private List<MenuDrawSection> sections;

    public String getId(){
        return this.id;
    }

    public List<MenuDrawSection> getSections() {
        return this.sections;
    }

    public String getType() {
        return this.type;
    }
}
