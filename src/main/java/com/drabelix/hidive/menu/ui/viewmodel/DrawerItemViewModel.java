/*
 * Presents one drawer menu entry to a data-binding layout. The title and icon come from the
 * wrapped MenuSmartItem, with the icon name mapped to a drawable resource by MenuIconFactory. The
 * text color depends on whether the entry was marked selected.
 */
package com.drabelix.hidive.menu.ui.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.global.api.smartModel.menu.MenuSmartItem;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.global.util.MenuIconFactory;

public class DrawerItemViewModel extends BaseObservable {

    private MenuSmartItem model;

    /**
     * Set only in the constructor, and no notify call exists, so a change of selection needs a new
     * view model.
     */
    private boolean selected;

    private TemplateColors templateColors;

    public DrawerItemViewModel(final MenuSmartItem model, boolean selected, TemplateColors templateColors) {
        this.model = model;
        this.selected = selected;
        this.templateColors = templateColors;
    }

    @Bindable
    public String getMenuTitle() {
        return model.getName();
    }

    @Bindable
    public int getMenuIconResource() {
        return MenuIconFactory.getResource(model.getIcon());
    }

    @Bindable
    public String getItemColor() {
        return selected ? templateColors.getAccent() : templateColors.getText87();
    }
}
