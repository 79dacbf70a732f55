/*
 * Presents one row of the live channel list to data binding. The constructor merges a media item
 * and a guide item into a LiveSmartItemModel through LiveModelMapper. Each bindable getter then
 * reads from that model, the shared TemplateColors or the row index. The index only picks the
 * row's background shade, so the shades alternate down the list. Time, title and progress fall
 * back to placeholder values when the model is null.
 */
package com.drabelix.hidive.live.ui.viewmodel;

import android.content.Context;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.global.api.smartModel.guide.GuideSmartItem;
import com.drabelix.hidive.global.api.smartModel.live.LiveSmartMediaItem;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.live.mapper.LiveModelMapper;
import com.drabelix.hidive.live.model.LiveSmartItemModel;

public class LiveListItemViewModel extends BaseObservable {
    private Context context;
    private LiveSmartItemModel model;
    private TemplateColors templateColors;
    private int index;

    public LiveListItemViewModel(LiveSmartMediaItem mediaItem, GuideSmartItem liveItem, TemplateColors templateColors, int index, Context context) {
        this.model = LiveModelMapper.fromLiveSmartAndGuideSmart(mediaItem,liveItem);
        this.templateColors = templateColors;
        this.index = index;
        this.context = context;
    }

    private boolean numberIsEven(int number) {
        return number % 2 == 0;
    }

    @Bindable
    public String getBackgroundColor() {
        // Even rows take the dark list color and odd rows the light one: index 0 and 2 give
        // getListDark, index 1 gives getListLight. A negative odd index such as -1 leaves -1 from
        // the modulo, so it also counts as odd.
        return numberIsEven(index) ? templateColors.getListDark() : templateColors.getListLight();
    }

    @Bindable
    public String getChannelTitle() {
        return model.getChannelTitle();
    }

    @Bindable
    public Context getContext() {
        return context;
    }

    @Bindable
    public int getSeekbarProgress() {
        return model == null ? 0 : model.getProgress();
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
    public String getTime() {
        return model == null ? "--:--" : model.getScheduleTime();
    }

    @Bindable
    public String getTitle() {
        return model == null ? "Loading..." : model.getTitle();
    }
}
