/*
 * A MediaItem that also holds the dashboard API item it was built from, so code holding only a
 * MediaItem can reach the source item.
 */
package com.drabelix.hidive.dashboard.ui.mapper;

import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItem;

public class MappedMediaItem extends MediaItem {

    private SmartMediaItem smartItem;

    /**
     * Null gives null; a MediaItem of another class throws ClassCastException.
     */
    public static SmartMediaItem getSmartItem ( MediaItem mediaItemModel ) {
        MappedMediaItem model = (MappedMediaItem) mediaItemModel;
        if ( model == null )
            return null;

        return model.getSmartItem();
    }

    public SmartMediaItem getSmartItem() {
        return smartItem;
    }

    public void setSmartItem(SmartMediaItem smartItem) {
        this.smartItem = smartItem;
    }
}
