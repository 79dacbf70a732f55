/*
 * Binds a guide header row, supplying palette colours and the day name and date text from its
 * GuideHeaderModel. Every getter reads its source again on each call.
 */
package com.drabelix.smartlibrary.guide.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.smartlibrary.guide.model.GuideHeaderModel;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

public class GuideHeaderItemViewModel extends BaseObservable {

    private GuideHeaderModel guideHeaderModel;

    public GuideHeaderItemViewModel(GuideHeaderModel guideHeaderModel) {
        this.guideHeaderModel = guideHeaderModel;
    }

    @Bindable
    public int getBackgroundColor() {
        // The header background uses the palette's primary colour, while its border uses the
        // background colour.
        return SmartStyleManager.getInstance().getColourPalette().getPrimary();
    }

    @Bindable
    public int getBorderColor() {
        return SmartStyleManager.getInstance().getColourPalette().getBackground();
    }

    @Bindable
    public String getDate() {
        // Gives the day-and-month text, such as "05 March".
        return guideHeaderModel.getDateFormatted();
    }

    @Bindable
    public String getDay() {
        // Gives the weekday name in the device locale.
        return guideHeaderModel.getCurrentDay();
    }
}
