/*
 * Owns one SectionHolder per SectionHolderLocation, each created with its location and an empty
 * element list. It gives lookup by location or by middle level, plus a way to clear every holder
 * at once. Containers are not set here, so callers must give each holder its LinearLayout before
 * adding elements or clearing.
 */
package com.drabelix.smartlibrary.menu.helper;

import java.util.ArrayList;

public class SectionHoldersMap {
    private SectionHolder top;
    private SectionHolder bottom;
    private SectionHolder middle0;
    private SectionHolder middle1;
    private SectionHolder middle2;

    public SectionHoldersMap() {
        top = createHolder(SectionHolderLocation.TOP);
        bottom = createHolder(SectionHolderLocation.BOTTOM);
        middle0 = createHolder(SectionHolderLocation.MIDDLE0);
        middle1 = createHolder(SectionHolderLocation.MIDDLE1);
        middle2 = createHolder(SectionHolderLocation.MIDDLE2);
    }

    private static SectionHolder createHolder(SectionHolderLocation sectionHolderLocation) {
        final SectionHolder holder = new SectionHolder();

        holder.setLocation(sectionHolderLocation);
        holder.setElements(new ArrayList<ViewHolderBase>());
        return holder;
    }

    /**
     * Clears the element list and container views of every holder; each holder needs its container
     * set first, since clear calls removeAllViews on it.
     */
    public void clearContents() {
        top.clear();
        bottom.clear();
        middle0.clear();
        middle1.clear();
        middle2.clear();
    }

    public SectionHolder get(SectionHolderLocation sectionHolderLocation) {
        switch (sectionHolderLocation) {
            case TOP:
                return top;
            case MIDDLE0:
                return middle0;
            case MIDDLE1:
                return middle1;
            case MIDDLE2:
                return middle2;
            case BOTTOM:
                return bottom;
            default:
                throw new IllegalArgumentException("Wrong SectionLocation: " + sectionHolderLocation);
        }
    }

    /**
     * Maps a level to its middle slot; for example, getMiddle(2) returns the MIDDLE2 holder, and
     * levels outside 0 to 2 throw IllegalArgumentException.
     */
    public SectionHolder getMiddle(int i) {
        switch (i) {
            case 0:
                return get(SectionHolderLocation.MIDDLE0);
            case 1:
                return get(SectionHolderLocation.MIDDLE1);
            case 2:
                return get(SectionHolderLocation.MIDDLE2);
            default:
                throw new IllegalArgumentException("Level out of range: " + i);
        }
    }
}
