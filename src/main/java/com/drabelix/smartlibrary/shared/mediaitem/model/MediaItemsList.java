/*
 * Typed observable list of media items, with a helper that turns any list into one.
 */
package com.drabelix.smartlibrary.shared.mediaitem.model;

import java.util.Collection;
import java.util.List;

public class MediaItemsList extends RowItemsList<MediaItem> {

    public MediaItemsList() {
    }

    public MediaItemsList(Collection<MediaItem> c) {
        super(c);
    }

    /**
     * Returns the same instance when it is already a MediaItemsList, otherwise copies the elements
     * into a new list; null yields an empty list.
     */
    public static MediaItemsList obtain(List<MediaItem> list) {
        if (list instanceof MediaItemsList)
            return (MediaItemsList) list;
        else if (list != null)
            return new MediaItemsList(list);
        else
            return new MediaItemsList();
    }

}
