/*
 * A plain mutable holder for one tab: its id, display title, optional thematic header and item
 * list. Setters store values as given, without validation or copying.
 */
package com.drabelix.smartlibrary.mediatabs.model;

import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItem;
import com.drabelix.smartlibrary.shared.mediaitem.model.ThematicHeader;

import java.util.List;

public class TabsModel {
    /**
     * Used by the pager as the key into its item map and matched by getTabsPosition.
     */
    private String id;
    private String title;
    private List<MediaItem> items;
    private ThematicHeader thematicHeader;

    public String getId() {
        return id;
    }

    /**
     * The pager reads this only when no separate item map is set.
     */
    public List<MediaItem> getItems() {
        return items;
    }

    public ThematicHeader getThematicHeader() {
        return thematicHeader;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItems(List<MediaItem> items) {
        this.items = items;
    }

    public void setThematicHeader(ThematicHeader thematicHeader) {
        this.thematicHeader = thematicHeader;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
