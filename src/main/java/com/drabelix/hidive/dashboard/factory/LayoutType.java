/*
 * Describes a layout variant by its live flag, position and landscape flag, for comparison through
 * equals.
 */
package com.drabelix.hidive.dashboard.factory;

class LayoutType {
    private boolean isLive;
    private int position;
    private boolean landscape;

    public LayoutType(boolean isLive, int position, boolean landscape) {
        this.isLive = isLive;
        this.position = position;
        this.landscape = landscape;
    }

    @Override
    public boolean equals(Object obj) {
        // Expects a non-null LayoutType; any other argument makes this cast or the following field
        // reads throw.
        LayoutType other = (LayoutType) obj;
        if (other.isLive != isLive) return false;
        // All non-zero positions are treated as the same layout
        if (!(other.position == position || other.position != 0 && position != 0))
            return false;
        if (other.landscape != landscape) return false;
        return true;
    }
}
