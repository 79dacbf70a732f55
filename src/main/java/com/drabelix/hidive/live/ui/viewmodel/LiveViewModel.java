/*
 * Loads the live channel list page by page through SmartApi, always ordered by the "Channel
 * number" META field, and pushes each result to the LiveView. getData restarts at page 0 and hands
 * its list to showData. nextPage asks for the following page and hands that list to addData. The
 * page counter is the only state shared by the two calls and their callbacks.
 */
package com.drabelix.hidive.live.ui.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.global.api.ApiCallback;
import com.drabelix.hidive.global.api.SmartApi;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.live.ui.view.LiveView;
import com.drabelix.kalturaapi.data.OrderObj;

import java.util.List;

public class LiveViewModel extends BaseObservable {
    private TemplateColors templateColors;
    private LiveView view;
    private int page = 0;

    public LiveViewModel(LiveView view, TemplateColors templateColors) {
        this.templateColors = templateColors;
        this.view = view;

    }

    public void getData(SmartApi smartApi, int page_size) {
        // Resetting first means a later nextPage asks for page 1 again, whatever pages were loaded
        // before.
        page = 0;
        smartApi.smartMedias(page_size,page, new OrderObj("Channel number","META") ,new ApiCallback<List<SmartMediaItem>>() {
            @Override
            public void onFailure(Throwable throwable) {
            }
            @Override
            public void onResponse(List<SmartMediaItem> responseData) {
                view.showData(responseData);
            }
        });
    }

    @Bindable
    public TemplateColors getTemplate() {
        return templateColors;
    }

    /**
     * Advances the page counter before the request is sent and steps it back if the request
     * fails, so that page is requested again on the next call.
     */
    public void nextPage(SmartApi smartApi, int page_size) {
        final int requestedPage = ++page;
        smartApi.smartMedias(page_size,requestedPage, new OrderObj("Channel number","META"), new ApiCallback<List<SmartMediaItem>>() {
            @Override
            public void onFailure(Throwable throwable) {
                // The step back happens only when no other call moved the counter in the meantime.
                // With page at 1, two quick calls send pages 2 and 3 and leave page at 3; if page
                // 2 then fails, page stays 3. A getData reset to 0 that happens before the failure
                // is likewise kept.
                if (page == requestedPage) {
                    page--;
                }
            }

            @Override
            public void onResponse(List<SmartMediaItem> responseData) {
                view.addData(responseData);
            }
        });
    }
}
