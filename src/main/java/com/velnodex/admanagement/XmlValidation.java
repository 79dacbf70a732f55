package com.velnodex.admanagement;

/**
 * An object built from VAST/VMAP XML that can tell whether it holds what it needs.
 */
public interface XmlValidation {

    boolean isValid();

    /**
     * Redeclared so that implementations describe themselves; Object already supplies a default.
     */
    @Override
    String toString();
}
