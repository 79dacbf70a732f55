/*
 * Builds one LiveViewModel from the view and colors in its constructor. provideChannelsViewModel
 * returns that same instance on every call, so each injection shares it.
 */
package com.drabelix.hidive.live.di;

import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.live.ui.view.LiveView;
import com.drabelix.hidive.live.ui.viewmodel.LiveViewModel;

public class LiveModule {
    private LiveViewModel viewModel;

    public LiveModule(LiveView view, TemplateColors colors) {
        viewModel = new LiveViewModel(view, colors);
    }

    LiveViewModel provideChannelsViewModel() {
        return viewModel;
    }
}
