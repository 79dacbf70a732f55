/*
 * Exposes one menu item's name as a section title, together with the shared template colours, to a
 * data-bound list row; both values come from what the constructor received, and no change
 * notifications are ever sent.
 */
package com.drabelix.hidive.dashboard.ui.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.global.api.smartModel.menu.MenuSmartItem;
import com.drabelix.hidive.global.ui.TemplateColors;

public class DashboardTabletListItemViewModel extends BaseObservable {

    private MenuSmartItem item;

    private TemplateColors templateColors;

    public DashboardTabletListItemViewModel(MenuSmartItem item, TemplateColors templateColors) {
        this.item = item;
        this.templateColors = templateColors;
    }

    @Bindable
    public String getSectionTitle() {
        return item.getName();
    }

    @Bindable
    public TemplateColors getTemplateColors() {
        return this.templateColors;
    }

}
