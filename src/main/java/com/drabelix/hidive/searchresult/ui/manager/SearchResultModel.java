/*
 * Plain holder for one string, name, read and written through its getter and setter.
 */
package com.drabelix.hidive.searchresult.ui.manager;

/**
 * A previous search.
 */
public class SearchResultModel {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
