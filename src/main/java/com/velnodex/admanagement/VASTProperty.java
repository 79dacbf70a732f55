package com.velnodex.admanagement;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stores information that identifies a property.
 */

public final class VASTProperty {

    private final String mName;
    private final Map<String, String> mAttributes;
    /* Not final as it may be set after construction. */
    private String mValue;

    // <editor-fold defaultstate="collapsed" desc="Getters">
    /**
     * The [auxilliary] attributes associated with this VASTProperty.
     *
     * @return Map of name-value pairs
     */
    public Map<String, String> getAttributes() {
        // Read-only view; changes made later through addAttribute still show through it.
        return Collections.unmodifiableMap(mAttributes);
    }

    /**
     * Name of the VASTProperty.
     *
     * @return property name
     */
    public String getName() {
        return mName;
    }

    /**
     * The value associated with the name provided.
     *
     * @return property value or empty string.
     */
    public String getValue() {
        return mValue;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Inherited">
    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder()
                .append("Property Name: ")
                .append(mName);

        // An empty value is left out, so a missing value and "" print the same way.
        if (!TextUtils.isEmpty(mValue)) {
            builder.append(", Value: ")
                    .append(mValue);
        }

        if (mAttributes.size() > 0) {
            builder.append(", Attributes:{");
            Iterator<Map.Entry<String, String>> iterator = mAttributes.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                builder.append(entry.getKey())
                        .append(":")
                        .append(entry.getValue())
                        .append(" ");
            }
            builder.append("}");
        }
        return builder.toString();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Package Scoped">
    /** @hide */
    VASTProperty(String name, String value) {
        mAttributes = new HashMap<>();

        mName = name;
        // A null value becomes "", but setValue stores whatever it is given, including null.
        mValue = (value == null ? "" : value);
    }

    /** @hide */
    VASTProperty(String name, String value, String attributeName, String attributeValue) {
        this(name, value);

        this.addAttribute(attributeName, attributeValue);
    }

    /** @hide */
    void setValue(String value) {
        mValue = value;
    }

    /** @hide */
    void addAttribute(String attributeName, String attributeValue) {
        // A repeated attribute name replaces the earlier value.
        mAttributes.put(attributeName, attributeValue);
    }
    // </editor-fold>
}
