/*
 * Callbacks that GuideFragment implements to receive the channel lists, one channel's programmes
 * keyed by channel id, and the licence data needed to open a programme's detail screen.
 */
package com.drabelix.hidive.guide.ui.view;

import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.guide.GuideSmartItem;
import com.drabelix.kalturaapi.data.EPGLicenseItem;

import java.util.List;

public interface GuideView {

    void showData(List<SmartMediaItem> data);
    void addData(List<SmartMediaItem> data);
    void fillEpgData(String id, List<GuideSmartItem> data);
    void goToDetail(SmartMediaItem data, GuideSmartItem item, EPGLicenseItem info);
}
