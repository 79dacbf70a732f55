/*
 * Backs one plain media card in a list: the constructor turns the SmartMediaItem into a display
 * model, the bindable getters read title, subtitle, thumbnail and seek bar values from it, and a
 * single click listener hands the original item to the list view. Getters return empty or hidden
 * values when the model is null.
 */
package com.drabelix.hidive.dashboard.ui.viewmodel;

import android.content.Context;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.dashboard.mapper.DashboardModelMapper;
import com.drabelix.hidive.dashboard.model.DashboardSmartItemModel;
import com.drabelix.hidive.dashboard.ui.view.SmartListView;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.ui.TemplateColors;

public class SmartItemViewModel extends BaseObservable {

    private Context context;

    private DashboardSmartItemModel model;

    private SmartListView view;

    private TemplateColors templateColors;

    private SmartMediaItem mediaItem;

    /**
     * The context feeds the mapper that builds the model and is also exposed to the layout through
     * getContext.
     */
    public SmartItemViewModel(final SmartMediaItem mediaItem, final SmartListView view,final TemplateColors templateColors, final Context context) {

        this.view = view;
        this.model = DashboardModelMapper.fromSmartItem(context, mediaItem);
        this.mediaItem = mediaItem;
        this.templateColors = templateColors;
        this.context = context;
    }

    @Bindable
    public Context getContext() {
        return context;
    }

    @Bindable
    public String getExtraInfo() {
        // Always empty, so any text bound to extra info stays blank.
        return "";
    }

    @Bindable
    public View.OnClickListener getOnClickItem() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no list view supplied, clicks are ignored.
                if (view == null) {
                    return;
                }
                view.onItemClick(v, mediaItem);
            }
        };
    }

    @Bindable
    public int getSeekbarProgress() {
        if (model == null) {
            return 0;
        }
        return model.getSeekbarProgress();
    }

    @Bindable
    public int getSeekbarVisibility() {
        if (model == null) {
            // A missing model hides the seek bar but keeps its space; only getViewVisibility
            // removes the card itself.
            return View.INVISIBLE;
        }
        return model.getSeekBarVisibility();
    }

    @Bindable
    public String getSubtitle() {
        if (model == null) {
            return "";
        }
        return model.getSubTitle();
    }

    @Bindable
    public TemplateColors getTemplate() {
        return templateColors;
    }

    @Bindable
    public String getThumbUrl() {
        if (model == null) {
            return "";
        }
        return model.getThumbUrl();
    }

    @Bindable
    public String getTitle() {
        if (model == null) {
            return "";
        }
        return model.getTitle();
    }

    @Bindable
    public int getViewVisibility() {
        if (model == null || mediaItem == null) {
            // View gone if there is no model info or no SmartMediaItem
            return View.GONE;
        }
        return View.VISIBLE;
    }

}
