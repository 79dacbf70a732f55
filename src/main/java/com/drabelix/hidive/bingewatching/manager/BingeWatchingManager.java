/*
 * Lazily created singleton that fetches related media through SmartApi and hands the resulting
 * list to a listener. initManager must supply the SmartApi before getRecommendedItems is called,
 * since the api field starts out null.
 */
package com.drabelix.hidive.bingewatching.manager;

import com.drabelix.hidive.global.api.ApiCallback;
import com.drabelix.hidive.global.api.SmartApi;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;

import java.util.List;

public class BingeWatchingManager {

    private static BingeWatchingManager instance;
    private com.drabelix.hidive.global.api.SmartApi smartApi;

    private BingeWatchingManager() {

    }

    public static BingeWatchingManager getInstance() {
        if (instance == null) {
            instance = new BingeWatchingManager();
        }
        return instance;
    }

    public void getRecommendedItems(String mediaType, String pageSize, final BingeWatchingManagerListener listener) {
        int pageNumber = 0;
        // Always asks for the first page, page 0. Failures are ignored, so the listener hears only
        // about successful responses and gets no signal on error.
        smartApi.related(mediaType, pageSize, pageNumber, new ApiCallback<List<SmartMediaItem>>() {
            @Override
            public void onFailure(Throwable error) {
            }

            @Override
            public void onResponse(List<SmartMediaItem> items) {
                listener.showRelated(items);
            }
        });
    }

    public void initManager(SmartApi smartApi) {
        this.smartApi = smartApi;
    }

    public interface BingeWatchingManagerListener {
        void showRelated(List<SmartMediaItem> items);
    }
}
