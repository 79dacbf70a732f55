/*
 * Copies only the thumbnail URL of a live media item into a new logo model for the guide; no other
 * field is carried over.
 */
package com.drabelix.hidive.guide.mapper;

import com.drabelix.hidive.global.api.smartModel.live.LiveSmartMediaItem;
import com.drabelix.hidive.guide.model.GuideLogoSmartItemModel;

public class GuideLogoModelMapper {

    public static GuideLogoSmartItemModel fromLiveSmartMediaItem (LiveSmartMediaItem liveSmartMediaItem) {
        GuideLogoSmartItemModel guideSmartItemModel = new GuideLogoSmartItemModel();
        guideSmartItemModel.setLogoUrl(liveSmartMediaItem.getThumbUrl());
        return guideSmartItemModel;
    }
}
