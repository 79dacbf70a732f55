/*
 * Names the section slots as a position and a level. The three MIDDLE values share position 1 and
 * differ by level 0, 1 or 2, while TOP and BOTTOM sit at level 0.
 */
package com.drabelix.smartlibrary.menu.helper;

import com.drabelix.smartlibrary.menu.model.SectionLocation;

public enum SectionHolderLocation {
    TOP(0, 0),
    MIDDLE0(1, 0),
    BOTTOM(2, 0),
    MIDDLE1(1, 1),
    MIDDLE2(1, 2);

    private int position;
    private int level;

    SectionHolderLocation(int position, int level) {
        this.position = position;
        this.level = level;
    }

    /**
     * Only level-0 slots can be reached from a SectionLocation, with MIDDLE mapping to MIDDLE0;
     * any other value throws IllegalArgumentException.
     */
    public static SectionHolderLocation from(SectionLocation sectionLocation) {
        switch (sectionLocation) {
            case TOP:
                return TOP;
            case MIDDLE:
                return MIDDLE0;
            case BOTTOM:
                return BOTTOM;
            default:
                throw new IllegalArgumentException("Unsupported SectionLocation" + sectionLocation);
        }
    }

    public int getLevel() {
        return level;
    }

    public int getPosition() {
        return position;
    }
}
