/*
 * Shared single instance that fetches a live channel's programme guide through a SmartApi and
 * passes the list to a listener. initManager must store the SmartApi before getEpgData runs, since
 * getEpgData calls it directly.
 */
package com.drabelix.hidive.live.manager;

import com.drabelix.hidive.global.api.ApiCallback;
import com.drabelix.hidive.global.api.SmartApi;
import com.drabelix.hidive.global.api.smartModel.guide.GuideSmartItem;
import com.drabelix.hidive.global.api.smartModel.live.LiveSmartMediaItem;

import java.util.List;

public class LiveManager {
    private static LiveManager instance = null;
    private SmartApi smartApi;

    private LiveManager() {
    }

    /**
     * Creates the instance on the first call; later calls return the same object, which keeps the
     * SmartApi set by initManager.
     */
    public static LiveManager getInstance() {
        if (instance == null) {
            instance = new LiveManager();
        }
        return instance;
    }

    public void getEpgData(LiveSmartMediaItem item, LiveManagerListener listener){
        smartApi.epg(item.getChannelId(), 7200000L, new ApiCallback<List<GuideSmartItem>>() {
            @Override
            public void onFailure(Throwable throwable) {
                // On failure the listener is not called, so it only hears of successful responses.
                String error = throwable.getMessage();
            }

            @Override
            public void onResponse(List<GuideSmartItem> result) {
                listener.epgData(result);
            }
        });
    }

    public void initManager(SmartApi smartApi){
        this.smartApi = smartApi;
    }

    public interface LiveManagerListener{
        void epgData(List<GuideSmartItem> item);
    }


}
