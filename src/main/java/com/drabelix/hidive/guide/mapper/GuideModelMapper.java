/*
 * Turns a live media item into a guide row model by copying its channel name and its thumbnail
 * URL, which is used as the logo. No other field is set.
 */
package com.drabelix.hidive.guide.mapper;

import com.drabelix.hidive.global.api.smartModel.live.LiveSmartMediaItem;
import com.drabelix.hidive.guide.model.GuideSmartItemModel;

public class GuideModelMapper {

    public static GuideSmartItemModel fromLiveSmartMediaItem (LiveSmartMediaItem liveSmartMediaItem) {
        GuideSmartItemModel guideSmartItemModel = new GuideSmartItemModel();
        guideSmartItemModel.setChannelName(liveSmartMediaItem.getChannelName());
        guideSmartItemModel.setLogoUrl(liveSmartMediaItem.getThumbUrl());

        return guideSmartItemModel;
    }

}
