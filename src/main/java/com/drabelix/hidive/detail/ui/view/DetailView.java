/*
 * Lists the operations the detail screen offers: editing its meta container, opening videos and
 * related items, season and tab selection, the options panel, error display and a cancellation
 * check.
 */
package com.drabelix.hidive.detail.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;

import java.util.List;

/**
 * View for the Detail screen
 *
 */
public interface DetailView {
    Context getContext();
    void connectionError();
    void addViewToContainer(View view);
    void removeViewsFromContainer();
    void goToVideo(SmartMediaItem item);
    void onRelatedItemClick(ImageView backdrop, SmartMediaItem item);
    void scheduleStartPostponedTransition(final View sharedView);
    void addEpisodesToMedia(List<SmartMediaItem> episodes);
    /**
     * Writes the related-tab selection flag that getRelatedSelected reads back.
     */
    void setRelatedSelected(boolean selected);
    boolean getRelatedSelected();
    void openDetailOptionsFragment();
    void onEpisodeItemClick(View v, SmartMediaItem item);
    void selectSeason(int position);
    void initSpinner();
    void selectRelated();
    void showError(final String message);
    boolean isCallbacksCancelled();
}
