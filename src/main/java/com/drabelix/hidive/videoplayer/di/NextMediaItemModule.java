/*
 * Module that builds one NextMediaItemViewModel from a context, template colors and a view at
 * construction, and then returns that same instance on every request.
 */
package com.drabelix.hidive.videoplayer.di;

import android.content.Context;

import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.videoplayer.ui.view.NextMediaItemView;
import com.drabelix.hidive.videoplayer.ui.viewmodel.NextMediaItemViewModel;

public class NextMediaItemModule {

    private NextMediaItemViewModel viewModel;

    public NextMediaItemModule(Context context, TemplateColors colors, NextMediaItemView view) {
        viewModel = new NextMediaItemViewModel(context, colors, view);
    }

    /**
     * Package-private; the generated factory in this package calls it.
     */
    NextMediaItemViewModel provideViewModel() {
        return viewModel;
    }
}
