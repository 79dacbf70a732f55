/*
 * Carries the data for one binge-watch row: the series items, the two header titles and an
 * optional lone item. BingeWatchView copies the items and puts a non-null singleItem at the front,
 * so items must not be null when the row is built.
 */
package com.drabelix.smartlibrary.bingewatch;

import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItem;

import java.util.List;

public class BingeWatchModel {
    private List<MediaItem> items;
    private String leftTitle;
    private String rightTitle;
    private MediaItem singleItem;

    public List<MediaItem> getItems() {
        return items;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public MediaItem getSingleItem() {
        return singleItem;
    }

    public void setItems(List<MediaItem> items) {
        this.items = items;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public void setSingleItem(MediaItem singleItem) {
        this.singleItem = singleItem;
    }
}
