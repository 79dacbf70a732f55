/*
 * Holds one row of a composed screen as ComposedView reads it: an id, an optional header title, a
 * row-type string compared against the ComposedRowType constants, the media items for the row, and
 * a thematic header used only for the thematic header type. The getters and setters do no
 * validation, and fields stay null until set.
 */
package com.drabelix.smartlibrary.composed.model;

import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItemsList;
import com.drabelix.smartlibrary.shared.mediaitem.model.ThematicHeader;

public class ComposedMediaModel {
    private String id;
    private String headerTitle;
    private String composedRowType;
    private MediaItemsList mediaItemList;
    private ThematicHeader thematicHeader;

    public String getComposedRowType() {
        return composedRowType;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public String getId() {
        return id;
    }

    public MediaItemsList getMediaItemList() {
        return mediaItemList;
    }

    public ThematicHeader getThematicHeader() {
        return thematicHeader;
    }

    public void setComposedRowType(String composedRowType) {
        this.composedRowType = composedRowType;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMediaItemList(MediaItemsList mediaItemList) {
        this.mediaItemList = mediaItemList;
    }

    public void setThematicHeader(ThematicHeader thematicHeader) {
        this.thematicHeader = thematicHeader;
    }
}
