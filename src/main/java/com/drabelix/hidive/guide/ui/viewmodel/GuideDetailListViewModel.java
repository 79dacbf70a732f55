/*
 * Data-binding view model for one row of a channel's program list. The constructor maps a
 * GuideSmartItem through GuideDetailModelMapper once, and every @Bindable getter then reads either
 * that mapped model or the shared TemplateColors. The row index picks alternating background
 * colors. Programs that have finished and are not catchup get the dimmer text colors.
 */
package com.drabelix.hidive.guide.ui.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.global.api.smartModel.guide.GuideSmartItem;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.guide.mapper.GuideDetailModelMapper;
import com.drabelix.hidive.guide.model.GuideDetailSmartItemModel;

public class GuideDetailListViewModel extends BaseObservable {

    private GuideDetailSmartItemModel model;

    private TemplateColors templateColors;

    private int index;

    public GuideDetailListViewModel(GuideSmartItem guideSmartItem, TemplateColors templateColors, int index) {
        this.templateColors = templateColors;
        model = GuideDetailModelMapper.fromGuideSmartItem(guideSmartItem);
        this.index = index;
    }

    /**
     * Parity of the row position drives striping: index 0 gives listDark, index 1 gives listLight,
     * index 2 gives listDark again.
     */
    private boolean numberIsEven(int number) {
        return (number % 2) == 0;
    }

    @Bindable
    public String getBackgroundColor() {
        return numberIsEven(index) ? templateColors.getListDark() : templateColors.getListLight();
    }

    @Bindable
    public int getSeekbarProgress() {
        // A missing model yields progress 0 instead of a value read from the model.
        if (model == null) return 0;
        return model.getProgress();
    }

    @Bindable
    public int getSeekbarVisibility() {
        return model.getProgressVisibility();
    }

    @Bindable
    public String getSubtitleColor() {
        // Finished non-catchup programs use text25; everything else, including finished catchup
        // items, uses text54. The title color applies the same test but falls back to text87.
        return model.hasFinished() && !model.isCatchup() ? templateColors.getText25() : templateColors.getText54();
    }

    @Bindable
    public TemplateColors getTemplate() {
        return templateColors;
    }

    @Bindable
    public String getTime() {
        return model.getScheduleTime();
    }

    @Bindable
    public String getTitle() {
        return model.getTitle();
    }

    @Bindable
    public String getTitleColor() {
        return model.hasFinished() && !model.isCatchup() ? templateColors.getText25() : templateColors.getText87();
    }
}
