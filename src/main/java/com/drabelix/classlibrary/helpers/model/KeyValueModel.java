package com.drabelix.classlibrary.helpers.model;

/**
 * A key with the text shown for it, e.g. a guide day (key: its position) or a filter of a detail tab.
 */
public class KeyValueModel {

    private final String key;

    private final String value;

    /**
     * Neither key nor value is checked for null, and both stay fixed after construction.
     */
    public KeyValueModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
