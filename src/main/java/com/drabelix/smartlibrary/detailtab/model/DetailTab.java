package com.drabelix.smartlibrary.detailtab.model;

import java.io.Serializable;

/**
 * One tab of the detail tab view: its position (also the tab's tag) and the label it shows.
 */
public class DetailTab implements Serializable {

    private final int position;

    private final String label;

    /**
     * Serializable, so any field added later must be serializable too; int and String are.
     */
    public DetailTab(int position, String label) {
        this.position = position;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getPosition() {
        return position;
    }
}
