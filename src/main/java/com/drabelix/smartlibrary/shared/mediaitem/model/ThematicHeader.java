/*
 * An immutable holder: the three strings are set once by the constructor and only read back
 * through the getters, and Serializable lets the header travel whole, for example as an extra.
 */
package com.drabelix.smartlibrary.shared.mediaitem.model;

import java.io.Serializable;

/**
 * The header shown above a themed row or tab: title, description and image.
 */
public class ThematicHeader implements Serializable {

    private final String title;

    private final String description;

    private final String imageUrl;

    /**
     * No argument is checked, so a null reaches the getters as given.
     */
    public ThematicHeader(String title, String description, String imageUrl) {
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
