package com.velnodex.admanagement;

import android.text.TextUtils;

import com.velnodex.admanagement.util.CustomStringBuilder;

import java.util.Collections;
import java.util.List;

/**
 * A fallback image that is shown when an industry icon click cannot be displayed. It is valid when
 * it has alt text or a resource.
 */
public final class IconClickFallbackImage implements XmlValidation {

    private final List<VASTProperty> mProperties;
    private final String mAltText;
    private final Resource mResource;

    IconClickFallbackImage(List<VASTProperty> properties, String altText, Resource resource) {
        // A null list is replaced with an empty one, so getProperty and toString never see null.
        mProperties = properties == null ? Collections.<VASTProperty>emptyList() : properties;
        mAltText = altText;
        mResource = resource;
    }

    /**
     * Returns the properties for the IconClickFallbackImage.
     *
     * @return The properties for the IconClickFallbackImage.
     */
    public List<VASTProperty> getProperties() {
        return Collections.unmodifiableList(mProperties);
    }

    /**
     * Returns the {@code VASTProperty} for the given name.
     * @param name The name of the property to get.
     * @return The VASTProperty if it exists otherwise {@code null}.
     */
    public VASTProperty getProperty(String name) {
        for(VASTProperty vp: mProperties) {
            // This compares the property's own name, so a property with a null name throws. The
            // first match wins when names repeat.
            if(vp.getName().equals(name)) {
                return vp;
            }
        }
        return null;
    }

    /**
     * Returns the static resource for the IconClickFallbackImage.
     *
     * @return The static resource for the IconClickFallbackImage or null if it does not exist.
     */
    public Resource getResource() {
        return mResource;
    }

    /**
     * Returns the alternate text of the IconClickFallbackImage.
     *
     * @return The alternate text
     */
    public String getAltText() {
        return mAltText;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        if(!mProperties.isEmpty()) {
            b.append("\nIconClickFallbackImage Properties: ");
        }
        for(VASTProperty vp: mProperties) {
            b.append("\n");
            b.append(CustomStringBuilder.toIndentedString(vp));
        }
        b.append("\nAlt Text: ");
        // The alt text is always printed, even when it is null or empty.
        b.append(CustomStringBuilder.toIndentedString(mAltText));
        if(mResource != null) {
            b.append("\nIcon Resource: ");
            b.append(CustomStringBuilder.toIndentedString(mResource));
        }
        return b.toString();
    }

    @Override
    public boolean isValid() {
        // An empty alt text counts as missing.
        return !TextUtils.isEmpty(mAltText) || mResource != null;
    }
}
