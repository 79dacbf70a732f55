/*
 * Supplies the dashboard view model to the injection graph.
 */
package com.drabelix.hidive.dashboard.di;

import com.drabelix.hidive.dashboard.ui.view.DashboardView;
import com.drabelix.hidive.dashboard.ui.viewmodel.DashboardViewModel;
import com.drabelix.hidive.global.api.NewSmartApi;
import com.drabelix.hidive.global.ui.TemplateColors;

public class DashboardModule {
    DashboardViewModel viewModel;

    /**
     * The view model is built once, here, from the view, API and colours, so it exists before any
     * injection asks for it.
     */
    public DashboardModule(DashboardView view, NewSmartApi api, TemplateColors templateColors) {
        this.viewModel = new DashboardViewModel(view, api, templateColors);
    }

    /**
     * Returns that same instance on every call rather than a new one.
     */
    DashboardViewModel provideDashboardViewModel() {
        return viewModel;
    }
}
