/*
 * Menu entry with a label, a reference and a type; since the fields carry no annotations, Gson
 * matches the lowercase field names as the JSON keys.
 */
package com.drabelix.sentaiapi.data.session;

public class MenuItem {
    private String label;
    private String reference;
    private String type;

    public String getLabel() {
        return label;
    }

    public String getReference() {
        return reference;
    }

    public String getType() {
        return type;
    }
}
