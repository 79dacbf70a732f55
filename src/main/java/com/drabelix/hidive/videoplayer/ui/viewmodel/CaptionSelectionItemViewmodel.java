/*
 * Exposes one caption choice to data binding, reading its label and selected flag from the model
 * on every call.
 */
package com.drabelix.hidive.videoplayer.ui.viewmodel;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.videoplayer.model.CaptionSelectionItemModel;

public class CaptionSelectionItemViewmodel extends BaseObservable {
    private CaptionSelectionItemModel model;
    private TemplateColors templateColors;

    public CaptionSelectionItemViewmodel(TemplateColors templateColors, CaptionSelectionItemModel model) {
        this.model = model;
        this.templateColors = templateColors;
    }

    @Bindable
    public String getItemText(){
        return model.getText();
    }

    @Bindable
    public int getSelectedVisibility() {
        // Selected rows show the marker; the others use GONE, which removes it from layout instead
        // of leaving blank space.
        return model.isSelected() ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public String getTextColor() {
        // The selected caption uses the template's text color and the rest use its text54 color.
        return model.isSelected() ? templateColors.getText() : templateColors.getText54();
    }
}
