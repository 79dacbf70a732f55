/*
 * Copies only the playback position in seconds and the media id from a media-mark response into a
 * new MediaMarkSmartItem.
 */
package com.drabelix.hidive.global.api.smartMapper;

import com.drabelix.hidive.global.api.smartModel.mediamark.MediaMarkSmartItem;
import com.drabelix.kalturaapi.data.response.MediaMarkResponse;

public class SmartMediaMarkMapper {

    public static MediaMarkSmartItem fromMediaMarkResponse(MediaMarkResponse mmr) {

        MediaMarkSmartItem smmr = new MediaMarkSmartItem();
        smmr.setLocationSec(mmr.getLocationSec());
        smmr.setMediaId(mmr.getMediaId());
        return smmr;
    }
}
