/*
 * Exposes a ThematicHeader's title, description and image address to data binding. Its text colour
 * is the primary text colour of the shared palette.
 */
package com.drabelix.smartlibrary.shared.mediaitem.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.smartlibrary.shared.mediaitem.model.ThematicHeader;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

public class ThematicHeaderViewModel extends BaseObservable {

    private ThematicHeader thematicHeader;

    /**
     * The header must be non-null: unlike MediaItemViewModel, no getter here falls back when it is
     * missing.
     */
    public ThematicHeaderViewModel(ThematicHeader thematicHeader) {
        this.thematicHeader = thematicHeader;
    }

    @Bindable
    public String getDescription() {
        return thematicHeader.getDescription();
    }

    @Bindable
    public String getImageUrl() {
        return thematicHeader.getImageUrl();
    }

    @Bindable
    public int getTextColor() {
        return SmartStyleManager.getInstance().getColourPalette().getTextPrimary();
    }

    @Bindable
    public String getTitle() {
        return thematicHeader.getTitle();
    }

}
