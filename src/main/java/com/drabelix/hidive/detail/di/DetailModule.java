/*
 * Holds the detail screen's dependencies, built eagerly: the constructor creates one
 * DetailViewModel and fetches the queue handler, and the two provide methods return those same
 * stored objects on every call.
 */
package com.drabelix.hidive.detail.di;

import android.content.Context;

import com.drabelix.hidive.detail.ui.view.DetailView;
import com.drabelix.hidive.detail.ui.viewmodel.DetailViewModel;
import com.drabelix.hidive.detail.utils.ChromecastQueueHandler;
import com.drabelix.hidive.global.api.NewSmartApi;
import com.drabelix.hidive.global.ui.TemplateColors;

public class DetailModule {
    private DetailViewModel viewModel;
    private ChromecastQueueHandler chromecastQueueHandler;

    public DetailModule(DetailView detailView, Context context, TemplateColors colors, NewSmartApi api) {
        viewModel = new DetailViewModel(detailView, context, colors, api);
        // Obtained once, at construction, through getInstance; later provide calls return this
        // stored reference.
        chromecastQueueHandler = ChromecastQueueHandler.getInstance();
    }

    ChromecastQueueHandler provideChromecastQueueHandler() {
        return chromecastQueueHandler;
    }

    DetailViewModel provideDetailViewModel() {
        return viewModel;
    }
}
