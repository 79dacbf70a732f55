/*
 * Callbacks for clicks on a media item's view and on its play and replay actions, each given the
 * view and the item.
 */
package com.drabelix.hidive.dashboard.ui.view;

import android.view.View;

import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;

public interface SmartItemFabsListView {
    void onClickView(View view, SmartMediaItem item);

    void onItemPlayClick(View view, SmartMediaItem item);

    void onItemReplayClick(View view, SmartMediaItem item);
}
