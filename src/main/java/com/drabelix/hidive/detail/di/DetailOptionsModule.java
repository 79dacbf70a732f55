/*
 * Builds one DetailOptionsViewModel from the view, the API and the colors at construction, and
 * returns that same instance from every provideDetailOptionsViewModel call, so all consumers of
 * the module share it.
 */
package com.drabelix.hidive.detail.di;

import com.drabelix.hidive.detail.ui.view.DetailOptionsView;
import com.drabelix.hidive.detail.ui.viewmodel.DetailOptionsViewModel;
import com.drabelix.hidive.global.api.NewSmartApi;
import com.drabelix.hidive.global.ui.TemplateColors;

public class DetailOptionsModule {
    private DetailOptionsViewModel viewModel;

    public DetailOptionsModule(DetailOptionsView view, NewSmartApi newSmartApi, TemplateColors colors) {
        viewModel = new DetailOptionsViewModel(view, newSmartApi, colors);
    }

    DetailOptionsViewModel provideDetailOptionsViewModel() {
        return viewModel;
    }
}
