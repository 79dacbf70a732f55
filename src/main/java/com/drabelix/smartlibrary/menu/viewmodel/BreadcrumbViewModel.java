/*
 * Breadcrumb entry built from a NavigationItemModel that shows its primary text on primary-palette
 * colours. A click asks the root view holder to close the sublevel at this breadcrumb's level, and
 * that level is read from the attached holder.
 */
package com.drabelix.smartlibrary.menu.viewmodel;

import android.view.View;

import androidx.databinding.Bindable;

import com.drabelix.smartlibrary.menu.helper.ViewHolderBreadcrumb;
import com.drabelix.smartlibrary.menu.model.NavigationItemModel;
import com.drabelix.smartlibrary.shared.styling.ColorPalette;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

public class BreadcrumbViewModel extends BaseViewModel {

    private String title;

    public BreadcrumbViewModel(NavigationItemModel model) {
        super(model);

        // The title is captured once, so later changes to the model are not shown.
        title = model.getTextPrimary();
    }

    private static ColorPalette getColorPalette() {
        return SmartStyleManager.getInstance().getColourPalette();
    }

    @Bindable
    public int getBackgroundColor() {
        return getColorPalette().getPrimary();
    }

    protected ViewHolderBreadcrumb getBreadcrumbViewHolder() {
        // Throws ClassCastException if a holder other than ViewHolderBreadcrumb is attached.
        return (ViewHolderBreadcrumb) getViewHolder();
    }

    @Bindable
    public int getTextColor() {
        return getColorPalette().getTextPrimary();
    }

    @Bindable
    public String getTitle() {
        return title;
    }

    public void onClick(View eventSource) {
        getRootViewHolder().closeSublevel(getBreadcrumbViewHolder().getLevel());
    }
}
