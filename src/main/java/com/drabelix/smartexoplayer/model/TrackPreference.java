/*
 * Describes one track choice as an immutable value: the stream's default, no track, or a named
 * track. The constructor is private, so the two shared constants and forName are the only ways to
 * get an instance. equals and hashCode compare all four fields, so a freshly chosen preference can
 * be checked against the stored one.
 */
package com.drabelix.smartexoplayer.model;

import android.text.TextUtils;

/**
 * Which track of a type to play: the stream's default, none, or the track of a given name.
 */
public class TrackPreference {

    /**
     * Neither disabled nor naming a track, which leaves the choice to the stream.
     */
    public static final TrackPreference DEFAULT = new TrackPreference(false, true, null, null);
    public static final TrackPreference DISABLED = new TrackPreference(true, false, null, null);

    private final boolean disabled;
    private final boolean isDefault;
    private final String name;
    private final String language;

    private TrackPreference(boolean disabled, boolean isDefault, String name, String language) {
        this.disabled = disabled;
        this.isDefault = isDefault;
        this.name = name;
        this.language = language;
    }

    public static TrackPreference forName(String name) {
        return new TrackPreference(false, false, name, null);
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        TrackPreference that = (TrackPreference) other;
        // TextUtils.equals treats two nulls as equal, so two instances with no name and no
        // language match on their flags alone.
        return disabled == that.disabled && isDefault == that.isDefault
                && TextUtils.equals(name, that.name) && TextUtils.equals(language, that.language);
    }

    @Override
    public int hashCode() {
        // The two flags pack into 0 to 3 before the strings are mixed in. For example, DISABLED
        // starts at 1 and, with both strings null, hashes to 31 * 31 * 1 = 961.
        int result = (disabled ? 1 : 0) + (isDefault ? 2 : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return 31 * result + (language != null ? language.hashCode() : 0);
    }
}
