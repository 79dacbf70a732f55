/*
 * Data-binding view model for one row in the channel list. The constructor converts a
 * LiveSmartMediaItem with GuideModelMapper and stores the row's index and selection flags. The
 * getters derive the row's colors, opacity and check-mark visibility from those flags. The
 * thumbnail URL and channel name come from the mapped model. The flags are fixed at construction,
 * so a change in selection needs a new instance.
 */
package com.drabelix.hidive.guide.ui.viewmodel;

import android.content.Context;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.global.api.smartModel.live.LiveSmartMediaItem;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.guide.mapper.GuideModelMapper;
import com.drabelix.hidive.guide.model.GuideSmartItemModel;

public class GuideListItemViewModel extends BaseObservable {

    private GuideSmartItemModel model;

    private TemplateColors templateColors;

    private int index;

    /**
     * True for the one row the user has picked.
     */
    private boolean selected;

    /**
     * True when no row is picked, so every row shows at full emphasis.
     */
    private boolean noneSelected;

    private Context context;

    public GuideListItemViewModel(LiveSmartMediaItem smartMediaItem, int index, boolean selected, boolean noneSelected, TemplateColors templateColors, Context context) {
        model = GuideModelMapper.fromLiveSmartMediaItem(smartMediaItem);
        this.index = index;
        this.selected = selected;
        this.noneSelected = noneSelected;
        this.templateColors = templateColors;
        this.context = context;
    }

    private boolean numberIsEven(int number) {
        return (number % 2) == 0;
    }

    @Bindable
    public String getBackgroundColor() {
        return numberIsEven(index) ? templateColors.getListDark() : templateColors.getListLight();
    }

    @Bindable
    public Context getContext() {
        return context;
    }

    @Bindable
    public String getSelectedColor() {
        // Dims a row only when another row is selected. With none selected, every row gets text87;
        // with row 3 selected, row 3 gets text87 and the others get text25.
        return selected || noneSelected ? templateColors.getText87() : templateColors.getText25();
    }

    @Bindable
    public int getSelectedOpacity() {
        // Uses the same rule as the text color: 255 for the selected row or when nothing is
        // selected, 125 otherwise.
        return selected || noneSelected ? 255 : 125;
    }

    @Bindable
    public int getSelectedVisibility() {

        // Only the selected row shows its marker; noneSelected does not affect this.
        return selected ? View.VISIBLE : View.GONE;

    }

    @Bindable
    public TemplateColors getTemplate() {
        return templateColors;
    }

    @Bindable
    public String getThumbUrl() {
        return model.getLogoUrl();
    }

    @Bindable
    public String getTitle() {
        return model.getChannelName();
    }

}
