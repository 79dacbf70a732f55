/*
 * Binds one channel entry to a layout, passing through its title and image and choosing colours
 * and indicator visibility from the selection flag. The flag is fixed at construction and nothing
 * calls notifyChange, so a change of selection needs a new instance. Colours come from the
 * SmartStyleManager palette each time a getter runs.
 */
package com.drabelix.smartlibrary.guide.viewmodel;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.smartlibrary.guide.model.ChannelModel;
import com.drabelix.smartlibrary.shared.styling.ColorPalette;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

public class ChannelItemViewModel extends BaseObservable {

    private ChannelModel channelModels;

    private boolean selected;

    public ChannelItemViewModel(ChannelModel channelModel, boolean selected) {
        this.channelModels = channelModel;
        this.selected = selected;
    }

    @Bindable
    public int getBorderColor() {
        return SmartStyleManager.getInstance().getColourPalette().getBackground();
    }

    @Bindable
    public String getImageUrl() {
        return channelModels.getImageUrl();
    }

    @Bindable
    public int getIndicatorColor() {
        return SmartStyleManager.getInstance().getColourPalette().getAccent();
    }

    @Bindable
    public int getIndicatorVisibility() {
        // GONE also removes the indicator's space from the layout, not just its drawing.
        return selected ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public int getTextColor() {
        ColorPalette colorPalette = SmartStyleManager.getInstance().getColourPalette();
        int color = colorPalette.getTextPrimary();
        // Unselected channels pass alpha 128 to ColorPalette.setAlpha, dimming the text relative
        // to the selected one.
        if (!selected) {
           color = ColorPalette.setAlpha(color, 128);
        }
        return color;
    }

    @Bindable
    public String getTitle() {
        return channelModels.getTitle();
    }
}
