/*
 * Loads dashboard pages and merges watch progress into them before handing them to a listener.
 * Each page is fetched through SmartApi and cached by its position. For a logged-in user, progress
 * comes from the server watch history. Otherwise it comes from locally persisted media marks,
 * resolved through mediasInfo. Episode progress arrives separately through extra per-episode
 * lookups. initManager must supply the API before any fetch.
 */
package com.drabelix.hidive.dashboard.manager;

import android.util.SparseArray;

import com.drabelix.hidive.global.api.ApiCallback;
import com.drabelix.hidive.global.api.SmartApi;
import com.drabelix.hidive.global.api.smartModel.dashboard.EpisodeSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.MovieSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.mediamark.MediaMarkSmartItem;
import com.drabelix.hidive.global.util.CurrentUser;
import com.drabelix.hidive.global.util.persistence.ContinueWatchingPersistence;
import com.drabelix.kalturaapi.data.OrderObj;

import java.util.ArrayList;
import java.util.List;

public class DashboardManager {
    public static final int NONE = -1;
    /**
     * Parsed with Integer.valueOf and passed as the media type whenever a single episode is looked
     * up.
     */
    private static final String TYPE_EPISODE = "427";
    /**
     * Created lazily on the first getInstance call and shared afterwards, so the page cache and
     * API are global.
     */
    private static DashboardManager instance;
    /**
     * Caches pages by dashboard position. A later fetch for the same position replaces the cached
     * list.
     */
    private SparseArray<List<SmartMediaItem>> smartMediaItems = new SparseArray<>();
    private SmartApi smartApi;

    public static DashboardManager getInstance() {
        if (instance == null) {
            instance = new DashboardManager();
        }
        return instance;
    }

    private DashboardManager() {
    }

    /**
     * Must run before getDashboardData, which calls smartApi directly.
     */
    public void initManager(SmartApi smartApi) {
        this.smartApi = smartApi;
    }

    /**
     * Stores the page, then merges watch progress before the listener sees it; on a failed page
     * request the listener is never called.
     */
    public void getDashboardData(int startItem, int pageSize, int position, DashboardManagerListener listener) {
        smartApi.smartMedias(startItem, pageSize, new OrderObj("", "ID"), new ApiCallback<List<SmartMediaItem>>() {
            @Override
            public void onResponse(List<SmartMediaItem> smartMediaItemList) {
                // The page is cached before progress is merged, because every later step and every
                // fallback reads it back by position.
                smartMediaItems.put(position, smartMediaItemList);
                getWatching(position, listener);
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });

    }

    private void getWatching(int position, DashboardManagerListener listener) {
        // The source of progress depends on login state: the server history when logged in, local
        // persistence otherwise.
        if (CurrentUser.isLoggedIn()) {
            smartApi.getWatchHistory(new ApiCallback<List<SmartMediaItem>>() {
                @Override
                public void onResponse(List<SmartMediaItem> smartMediaItemList) {
                    updateMediasProgress(smartMediaItemList, position, listener);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // If history cannot be loaded, the page is still shown, just without progress.
                    listener.showData(smartMediaItems.get(position), position);
                }
            });
        } else {
            ContinueWatchingPersistence persistence = new ContinueWatchingPersistence();
            // Unchecked cast: the persistence result is assumed to hold MediaMarkSmartItem
            // entries.
            List<MediaMarkSmartItem> mediaMarkItems = (List<MediaMarkSmartItem>) persistence.getMediaHitsForPlaying();
            List<String> ids = new ArrayList<>();
            // With no saved marks there is nothing to merge, so the cached page is shown as
            // fetched. An empty list still goes through mediasInfo with no ids.
            if (mediaMarkItems != null) {
                for (MediaMarkSmartItem item : mediaMarkItems) {
                    ids.add(String.valueOf(item.getMediaId()));
                }
                smartApi.mediasInfo(ids, new ApiCallback<List<SmartMediaItem>>() {
                    @Override
                    public void onResponse(List<SmartMediaItem> smartMediaItemList) {
                        updateLocalMediasProgress(smartMediaItemList, mediaMarkItems, position, listener);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        listener.showData(smartMediaItems.get(position), position);
                    }
                });
            } else {
                listener.showData(smartMediaItems.get(position), position);
            }
        }


    }

    private void updateMediasProgress(List<SmartMediaItem> smartMediaItemList, int position, DashboardManagerListener listener) {
        if (smartMediaItems == null) {
            return;
        }

        // Compares every page item with every history item, so the work grows as page size times
        // history size. Episodes matched by id trigger a separate async lookup, and every other
        // page item is handed to combineSmartItems.
        for (SmartMediaItem itemFromMediaList : smartMediaItems.get(position)) {
            for (SmartMediaItem item : smartMediaItemList) {
                if (itemFromMediaList instanceof EpisodeSmartMediaItem) {
                    // Only an episode history entry with the same id as the page item is looked up.
                    if (item instanceof EpisodeSmartMediaItem && itemFromMediaList.getId().equals(item.getId())) {
                        getMediaInfo(smartApi, (EpisodeSmartMediaItem) item, position, listener);
                    }
                } else {
                    combineSmartItems(itemFromMediaList, item);
                }
            }
        }
        // Runs right after the loops, before any episode lookups return. Their results reach the
        // listener later through updateEpisodeProgress.
        listener.showData(smartMediaItems.get(position), position);
    }

    private void updateLocalMediasProgress(List<SmartMediaItem> smartMediaItemList, List<MediaMarkSmartItem> mediaMarkItems, int position, DashboardManagerListener listener) {
        for (SmartMediaItem item : smartMediaItemList) {
            // Each episode returned by mediasInfo starts its own episode lookup, whether or not it
            // appears on the page.
            if (item instanceof EpisodeSmartMediaItem) {
                getMediaInfo(smartApi, (EpisodeSmartMediaItem) item, position, listener);
            } else {
                // For each non-episode result, every page item whose id matches a saved mark gets
                // that mark's position.
                for (SmartMediaItem itemFromMediaList : smartMediaItems.get(position)) {
                    setPositionFromMarkInMediaItem(mediaMarkItems, itemFromMediaList);
                }
            }

        }
        listener.showData(smartMediaItems.get(position), position);

    }

    /**
     * Ids are compared as strings, so the mark's numeric media id is converted first. If several
     * marks match, the last one in the list wins.
     */
    private void setPositionFromMarkInMediaItem(List<MediaMarkSmartItem> mediaMarkItems, SmartMediaItem item) {
        for (MediaMarkSmartItem smartItem : mediaMarkItems) {
            if (item.getId().equals(String.valueOf(smartItem.getMediaId()))) {
                item.setPositionInSeconds(smartItem.getLocationSec());
            }
        }
    }

    /**
     * Fetches the full episode record, copies the history item's duration and progress onto it,
     * and passes it to the listener with the page position. The response is cast to
     * EpisodeSmartMediaItem. On failure nothing is reported, so that episode simply gets no
     * update.
     */
    private void getMediaInfo(SmartApi smartApi, final EpisodeSmartMediaItem episodeSmartMediaItem, int position, DashboardManagerListener listener) {
        smartApi.mediaInfo(episodeSmartMediaItem.getId(), Integer.valueOf(TYPE_EPISODE), new ApiCallback<SmartMediaItem>() {
            @Override
            public void onResponse(SmartMediaItem mediaItem) {
                mediaItem.setDurationInSeconds(episodeSmartMediaItem.getDurationInSeconds());
                EpisodeSmartMediaItem episodeSmartItem = (EpisodeSmartMediaItem) mediaItem;
                episodeSmartItem.setProgressInSeconds(episodeSmartMediaItem.getProgressInSeconds());
                listener.updateEpisodeProgress(episodeSmartItem, position);
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    private void combineSmartItems(SmartMediaItem current, SmartMediaItem watchSmartMediaItem) {
        // Only movie pairs are merged. Any other combination leaves the page item untouched.
        if (!(current instanceof MovieSmartMediaItem && watchSmartMediaItem instanceof MovieSmartMediaItem))
            return;
        MovieSmartMediaItem currentMovie = (MovieSmartMediaItem) current;
        MovieSmartMediaItem watchingMovie = (MovieSmartMediaItem) watchSmartMediaItem;

        // Movies are matched by name, not id. Two movies both named the same would exchange
        // progress and duration.
        if (currentMovie.getMovieName().equals(watchingMovie.getMovieName())) {
            currentMovie.setProgressInSeconds(watchingMovie.getProgressInSeconds());
            current.setDurationInSeconds(watchingMovie.getDurationInSeconds());
        }
    }

    /**
     * showData is called once per fetched page that reaches the progress step.
     * updateEpisodeProgress may be called zero or more times afterwards for the same position.
     */
    public interface DashboardManagerListener {
        void showData(List<SmartMediaItem> list, int postition);

        void updateEpisodeProgress(EpisodeSmartMediaItem episodeItem, int position);
    }
}
