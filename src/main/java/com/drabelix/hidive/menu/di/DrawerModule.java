/*
 * Builds one DrawerViewModel from the drawer view, context and template colors when constructed,
 * and returns that same instance from every provideViewModel call.
 */
package com.drabelix.hidive.menu.di;

import android.content.Context;

import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.menu.ui.view.DrawerView;
import com.drabelix.hidive.menu.ui.viewmodel.DrawerViewModel;

public class DrawerModule {
    private DrawerViewModel viewModel;

    public DrawerModule(DrawerView drawerView, Context context, TemplateColors templateColors) {
        this.viewModel = new DrawerViewModel(drawerView, context, templateColors);
    }

    DrawerViewModel provideViewModel() {
        return viewModel;
    }
}
