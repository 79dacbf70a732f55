package com.velnodex.admanagement;

/**
 * The viewability outcomes of a VAST ViewableImpression.
 */
public enum ViewableEvent {
    VIEWABLE,
    NOT_VIEWABLE,
    /**
     * Used when viewability could be measured neither way.
     */
    VIEW_UNDETERMINED
}
