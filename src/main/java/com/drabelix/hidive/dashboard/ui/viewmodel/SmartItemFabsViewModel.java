/*
 * Backs one media card that, besides the usual title, subtitle, thumbnail and seek bar fields,
 * carries play, restart and details buttons. The display model is built once from the
 * SmartMediaItem in the constructor, and each getter falls back to an empty or hidden value when
 * that model is null. The button listeners forward the original SmartMediaItem to the list view
 * and do nothing when no view was supplied.
 */
package com.drabelix.hidive.dashboard.ui.viewmodel;

import android.content.Context;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.R;
import com.drabelix.hidive.dashboard.mapper.DashboardModelMapper;
import com.drabelix.hidive.dashboard.model.DashboardSmartItemModel;
import com.drabelix.hidive.dashboard.ui.view.SmartItemFabsListView;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.ui.TemplateColors;

public class SmartItemFabsViewModel extends BaseObservable {

    private Context context;

    private DashboardSmartItemModel model;

    private SmartItemFabsListView view;

    private TemplateColors templateColors;

    /**
     * Fixed at construction from showFabs; nothing here changes it later, so the buttons'
     * visibility only follows what the creator passed in.
     */
    private Boolean fabsVisible = false;

    private SmartMediaItem mediaItem;

    public SmartItemFabsViewModel(final SmartMediaItem mediaItem, final boolean showFabs, final SmartItemFabsListView view, final TemplateColors templateColors, final Context context) {

        this.view = view;
        this.model = DashboardModelMapper.fromSmartItem(context, mediaItem);
        this.mediaItem = mediaItem;
        this.templateColors = templateColors;
        this.context = context;
        this.fabsVisible = showFabs;
    }

    @Bindable
    public Context getContext() {
        return context;
    }

    @Bindable
    public int getFabsVisibility() {
        return fabsVisible ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public View.OnClickListener getOnClickPlay() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view == null) {
                    return;
                }
                // The button must sit exactly two levels below the card root, whose thumbnail is
                // found by id and passed on with the item; a different nesting would make the
                // lookup return another view or null.
                View parentCard = (View) v.getParent().getParent();
                view.onItemPlayClick(parentCard.findViewById(R.id.thumbnail), mediaItem);
            }
        };
    }

    @Bindable
    public View.OnClickListener getOnClickRestart() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view == null) {
                    return;
                }
                View parentCard = (View) v.getParent().getParent();
                view.onItemReplayClick(parentCard.findViewById(R.id.thumbnail), mediaItem);
            }
        };
    }

    @Bindable
    public View.OnClickListener getOnClickView() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view == null) {
                    return;
                }
                // Unlike play and restart, this passes the clicked view itself rather than the
                // card's thumbnail.
                view.onClickView(v, mediaItem);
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
            // Without a model the seek bar keeps its space but is hidden, while getViewVisibility
            // removes the whole card.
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

    /**
     * Only the model is checked here, so a card whose model was built shows even if the media item
     * was null.
     */
    @Bindable
    public int getViewVisibility() {
        if (model == null) {
            // View gone if there is no model info
            return View.GONE;
        }
        return View.VISIBLE;
    }

}
