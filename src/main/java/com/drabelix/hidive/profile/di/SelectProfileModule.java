/*
 * Creates the SelectProfileViewModel once in the constructor from the view, the API and the
 * colors, and hands out that same object on each provide call.
 */
package com.drabelix.hidive.profile.di;

import com.drabelix.hidive.global.api.NewSmartApi;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.profile.ui.view.SelectProfileView;
import com.drabelix.hidive.profile.ui.viewmodel.SelectProfileViewModel;

public class SelectProfileModule {

    SelectProfileViewModel viewModel;

    public SelectProfileModule(SelectProfileView view, NewSmartApi api, TemplateColors templateColors) {
        this.viewModel = new SelectProfileViewModel(view, api, templateColors);
    }

    SelectProfileViewModel provideSelectProfileViewModel() {
        return viewModel;
    }
}
