/*
 * Data-binding view model for one channel logo tile. The constructor maps a LiveSmartMediaItem
 * with GuideLogoModelMapper and stores a fixed selected flag. The getters turn that flag into a
 * background color and opacity, and expose the logo URL, context and template colors to the
 * layout.
 */
package com.drabelix.hidive.guide.ui.viewmodel;

import android.content.Context;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.global.api.smartModel.live.LiveSmartMediaItem;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.guide.mapper.GuideLogoModelMapper;
import com.drabelix.hidive.guide.model.GuideLogoSmartItemModel;

public class GuideLogoListItemViewModel extends BaseObservable {

    private GuideLogoSmartItemModel model;

    private TemplateColors templateColors;

    private boolean selected = false;

    private Context context;

    public GuideLogoListItemViewModel(LiveSmartMediaItem smartMediaItem, boolean selected, TemplateColors templateColors, Context context) {
        model = GuideLogoModelMapper.fromLiveSmartMediaItem(smartMediaItem);
        this.selected = selected;
        this.templateColors = templateColors;
        this.context = context;
    }

    @Bindable
    public String getBackgroundColor() {
        // A selected tile takes the list color so it stands out against tiles drawn in the primary
        // color.
        return selected ? templateColors.getListDark() : templateColors.getPrimary();
    }

    @Bindable
    public Context getContext() {
        return context;
    }

    @Bindable
    public int getSelectedOpacity() {
        // Unselected tiles are drawn at 125 instead of 255.
        return selected ? 255 : 125;
    }

    @Bindable
    public TemplateColors getTemplate() {
        return templateColors;
    }

    @Bindable
    public String getThumbUrl() {
        return model.getLogoUrl();
    }

}
