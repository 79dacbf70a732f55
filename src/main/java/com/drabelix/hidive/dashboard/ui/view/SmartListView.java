/*
 * Contract for a list screen fed with maps from string keys to item lists, either replaced by
 * showData or extended by addData. It also reports errors, item clicks and lost connection,
 * updates an episode's progress, and says whether it is the genres detail screen.
 */
package com.drabelix.hidive.dashboard.ui.view;

import android.view.View;

import com.drabelix.hidive.global.api.smartModel.dashboard.EpisodeSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;

import java.util.List;
import java.util.Map;

public interface SmartListView {
    void showData(Map<String, List<SmartMediaItem>> data);

    void addData(Map<String, List<SmartMediaItem>> data);

    void showError(String error);

    void onItemClick(View view, SmartMediaItem item);

    void showConnectionError();

    void updateEpisodeProgress(EpisodeSmartMediaItem item);

    boolean isGenresDetailActivity();
}
