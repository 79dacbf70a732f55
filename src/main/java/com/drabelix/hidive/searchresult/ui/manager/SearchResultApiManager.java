/*
 * Sends search requests for the search screen and reports results to one listener. search issues a
 * typeahead request whose suggested names go to setSearchItemNames. searchSpecific issues a full
 * search whose title results become media items for setSearchItems. Callers take the shared
 * instance from getInstance and must call initManager first, since both searches read the API,
 * listener and activity it stores. getWatching adds a path that loads watch history and copies
 * movie playback progress onto result items before delivering them.
 */
package com.drabelix.hidive.searchresult.ui.manager;

import com.drabelix.hidive.global.api.ApiCallback;
import com.drabelix.hidive.global.api.ApiResponseListener;
import com.drabelix.hidive.global.api.NewSmartApi;
import com.drabelix.hidive.global.api.SmartApi;
import com.drabelix.hidive.global.api.SmartApiError;
import com.drabelix.hidive.global.api.sentai.smartmapper.SmartMediaItemMapper;
import com.drabelix.hidive.global.api.smartModel.dashboard.EpisodeSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.MovieSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.ShowSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.ui.view.BaseActivity;
import com.drabelix.hidive.global.util.MediaType;
import com.drabelix.hidive.searchresult.ui.mapper.SearchModelMapper;
import com.drabelix.sentaiapi.data.search.SearchResponse;
import com.drabelix.sentaiapi.data.search.TypeaheadRequest;
import com.drabelix.sentaiapi.data.search.TypeaheadResponse;

import java.util.ArrayList;
import java.util.List;

public class SearchResultApiManager {
    /**
     * Created on the first getInstance call and returned on every later one.
     */
    private static SearchResultApiManager instance;
    private NewSmartApi smartApi;
    private SearchApiManagerListener listener;
    private BaseActivity baseActivity;

    private SearchResultApiManager() {
    }

    /**
     * Each history entry with the same id and a nonzero position is cast to a movie item, and if
     * its duration is also nonzero, its position and duration are copied onto item. Null entries
     * are skipped and the last match wins. Example: an entry at 300 of 5400 seconds sets item to
     * 300 and 5400, while one with duration 0 leaves it unchanged.
     */
    private static void combineMovieItems(List<SmartMediaItem> watching, SmartMediaItem item) {
        for (SmartMediaItem mediaItem : watching) {
            if (mediaItem != null &&  item.getId().equals(mediaItem.getId())&&   mediaItem.getPositionInSeconds() != 0) {
                MovieSmartMediaItem movieSmartMediaItem = (MovieSmartMediaItem)mediaItem;
                if (movieSmartMediaItem.getDurationInSeconds() != 0) {
                    item.setPositionInSeconds(mediaItem.getPositionInSeconds());
                    item.setDurationInSeconds(movieSmartMediaItem.getDurationInSeconds());
                }
            }
        }
    }

    public static SearchResultApiManager getInstance() {
        if (instance == null) {
            instance = new SearchResultApiManager();
        }
        return instance;
    }

    /**
     * On failure nothing reaches the listener.
     */
    private void getWatching(final SmartApi smartApi, final List<SmartMediaItem> searchItems) {
        smartApi.getWatchHistory(new ApiCallback<List<SmartMediaItem>>() {
            @Override
            public void onResponse(List<SmartMediaItem> watching) {
                setProgressToSearchResults(searchItems, watching);
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Takes the movie, show or episode name of each item in order; items of other types add
     * nothing.
     */
    private static List<String> namesFromItems(List<SmartMediaItem> items) {
        List<String> names = new ArrayList<>();
        for (SmartMediaItem item : items) {
            if (item instanceof MovieSmartMediaItem) {
                names.add(((MovieSmartMediaItem) item).getMovieName());
            } else if (item instanceof ShowSmartMediaItem) {
                names.add(((ShowSmartMediaItem) item).getShowName());
            } else if (item instanceof EpisodeSmartMediaItem) {
                names.add(((EpisodeSmartMediaItem) item).getEpisodeName());
            }
        }
        return names;
    }

    /**
     * Only movie-type items get progress merged, but the whole list, including other types and
     * nulls, goes to the listener.
     */
    private void setProgressToSearchResults(List<SmartMediaItem> items, List<SmartMediaItem> watching) {
        for (SmartMediaItem item : items) {
            if (item != null) {
                if (item.getType().equals(MediaType.Movies.getType())) {
                    combineMovieItems(watching, item);
                }
            }
        }

        listener.setSearchItems(items);
    }

    public void initManager(NewSmartApi smartApi, SearchApiManagerListener listener, BaseActivity baseActivity) {
        this.smartApi = smartApi;
        this.listener = listener;
        this.baseActivity = baseActivity;
    }

    /**
     * The request body carries only the query; type, pageSize and mediaTypes are not read here.
     */
    public void search(String type, String query, int pageSize, int[] mediaTypes) {
        smartApi.typeadhead(new ApiResponseListener<TypeaheadRequest, TypeaheadResponse>(baseActivity) {
            @Override
            public TypeaheadRequest getRequestData() {
                return SearchModelMapper.fromParams(query);
            }

            @Override
            public void onApiCallError(SmartApiError apiError) {
                // The base listener runs first and may handle the error itself; only errors it
                // leaves unhandled reach errorSearching.
                super.onApiCallError(apiError);
                if (!isErrorHandled()) {
                    listener.errorSearching(apiError.getMessage());
                }
            }

            @Override
            public void onApiCallSuccess(TypeaheadResponse data) {
                listener.setSearchItemNames(data.getData().getValues());
            }
        });
    }

    public void searchSpecific(String type, String query, int pageSize, int[] mediaTypes) {
        smartApi.search(new ApiResponseListener<TypeaheadRequest, SearchResponse>(baseActivity) {
            @Override
            public TypeaheadRequest getRequestData() {
                return SearchModelMapper.fromParams(query);
            }

            @Override
            public void onApiCallError(SmartApiError apiError) {
                super.onApiCallError(apiError);
                if (!isErrorHandled()) {
                    listener.errorSearching(apiError.getMessage());
                }
            }

            @Override
            public void onApiCallSuccess(SearchResponse data) {
                // No watch progress is merged on this path; items go to the listener as mapped.
                List<SmartMediaItem> items = SmartMediaItemMapper.fromTitles(data.getData().getTitleResults());
                listener.setSearchItems(items);
            }
        });
    }

    /**
     * Receives full items, typeahead names or an error message.
     */
    public interface SearchApiManagerListener {
        void setSearchItems(List<SmartMediaItem> searchItems);

        void setSearchItemNames(List<String> searchItemNames);

        void errorSearching(String message);
    }
}
