/*
 * Loads a show's episodes and related items through SmartApi and reports the results through a
 * listener. The listener updates visibility fields and then gets the data-binding property ids
 * that changed. Episodes are paged: every full page of 20 makes the same callback request the next
 * page, and a short page ends paging. Related items are fetched as a single page.
 */
package com.drabelix.hidive.detail.utils;

import com.drabelix.hidive.BR;
import android.content.Context;
import android.view.View;

import com.drabelix.hidive.global.api.ApiCallback;
import com.drabelix.hidive.global.api.SmartApi;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.util.MediaType;

import java.util.List;

public class DetailApiManager {

    /**
     * A full page means more may follow. With exactly 40 episodes, pages 0 and 1 are full and page
     * 2 comes back empty, which then takes the spinner branch because pageIndex is above 0.
     */
    private static final int PAGE_SIZE = 20;

    public static void getEpisodes(final Context context, final SmartApi api, final int selectedSeason, boolean episodesInModel, String slug, DetailApiManagerListener detailApiManagerListener) {
        final boolean mustAddEpisodes = episodesInModel;
        final String mediaName = slug;
        final DetailApiManagerListener listener = detailApiManagerListener;
        // A one-element array lets the anonymous callback update the page counter.
        final int[] pageIndex = {0};
        final SmartApi smartApi = api;
        ApiCallback<List<SmartMediaItem>> episodesApiCallback = new ApiCallback<List<SmartMediaItem>>() {
            @Override
            public void onFailure(Throwable t) {
                // On failure, paging stops; pages already loaded are shown and progress is hidden.
                t.getCause();
                // pageIndex is above 0 only after at least one full page has loaded. When the
                // first page fails, only the progress indicator is hidden.
                if (pageIndex[0] > 0) {
                    listener.setSpinnerVisibility(View.VISIBLE);
                    listener.setProgressVisibility(View.GONE);
                    listener.selectSeason(selectedSeason);
                    listener.initSpinner();
                    listener.notifyPropertiesChanged(new int[]{BR.progressVisibility, BR.spinnerVisibility, BR.extraInfoTexts});
                } else {
                    listener.setProgressVisibility(View.GONE);
                    listener.notifyPropertiesChanged(new int[]{BR.progressVisibility});
                }
            }

            @Override
            public void onResponse(List<SmartMediaItem> smartMediaItemList) {
                // When this is false, pages are still walked through, but none of their items are
                // added.
                if (mustAddEpisodes) {
                    listener.addEpisodesToMedia(smartMediaItemList);
                }
                if (smartMediaItemList.size() == PAGE_SIZE) {
                    pageIndex[0] = pageIndex[0] + 1;
                    // The same callback handles the next page, so the page counter and flags carry
                    // over.
                    smartApi.episodes(mediaName, MediaType.Episodes.getType(), pageIndex[0], this);
                } else {
                    if (smartMediaItemList.isEmpty() && pageIndex[0] == 0) {
                        // no episodes found: hide the tabs and expand related
                        listener.setTabsVisibility(View.GONE);
                        listener.setRelatedVisibility(View.VISIBLE);
                        listener.notifyPropertiesChanged(new int[]{BR.tabsVisibility, BR.relatedVisibility});
                    } else {
                        // A short page that is not the very first empty one shows the season
                        // spinner with the selected season and hides progress.
                        listener.setSpinnerVisibility(View.VISIBLE);
                        listener.setProgressVisibility(View.GONE);
                        listener.selectSeason(selectedSeason);
                        listener.initSpinner();
                        listener.notifyPropertiesChanged(new int[]{BR.progressVisibility, BR.spinnerVisibility, BR.extraInfoTexts});
                    }
                }
            }
        };
        api.episodes(slug, MediaType.Episodes.getType(), pageIndex[0], episodesApiCallback);
    }

    /**
     * Requests page 0 only. A failure hides both the progress and the related section. A success
     * adds the items but hides progress only when the listener reports the related section as
     * visible.
     */
    public static void getRelated(final Context context, final SmartApi api, String slug, String mediaType, DetailApiManagerListener detailApiManagerListener) {
        final DetailApiManagerListener listener = detailApiManagerListener;
        final int[] pageIndex = {0};
        final SmartApi smartApi = api;

        ApiCallback<List<SmartMediaItem>> episodesApiCallback = new ApiCallback<List<SmartMediaItem>>() {
            @Override
            public void onFailure(Throwable t) {
                listener.setProgressVisibility(View.GONE);
                listener.setRelatedVisibility(View.GONE);
                listener.notifyPropertiesChanged(new int[]{BR.progressVisibility, BR.relatedVisibility});
            }

            @Override
            public void onResponse(List<SmartMediaItem> smartMediaItemList) {
                listener.addRelatedToMedia(smartMediaItemList);
                if(listener.isRelatedVisible()) {
                    listener.setProgressVisibility(View.GONE);
                    listener.notifyPropertiesChanged(new int[]{BR.progressVisibility, BR.relatedVisibility});
                }
            }
        };

        smartApi.related(slug, mediaType, pageIndex[0], episodesApiCallback);

    }


    /**
     * notifyPropertiesChanged receives the data-binding ids of the properties the preceding
     * setters changed.
     */
    public interface DetailApiManagerListener {

        void addEpisodesToMedia(List<SmartMediaItem> smartMediaItemList);

        void addRelatedToMedia(List<SmartMediaItem> smartMediaItemList);

        void setTabsVisibility(int visibility);

        void setRelatedVisibility(int visibility);

        void notifyPropertiesChanged(int[] bRs);

        void setSpinnerVisibility(int visibility);

        void setProgressVisibility(int visibility);

        void selectSeason(int selectedSeason);

        void initSpinner();

        boolean isRelatedVisible();
    }

}
