/*
 * Supplies data-binding values for one episode row on a detail screen. The constructor maps the
 * media item into an episode model once, and every bindable getter reads from that model. When no
 * item was given, the getters fall back to empty strings and GONE visibility. A click forwards the
 * original media item, together with the clicked view, to the detail view.
 */
package com.drabelix.hidive.detail.ui.viewmodel;

import android.content.Context;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.detail.mapper.DetailEpisodeSmartMapper;
import com.drabelix.hidive.detail.model.DetailEpisodeSmartModel;
import com.drabelix.hidive.detail.ui.view.DetailView;
import com.drabelix.hidive.global.api.smartModel.dashboard.EpisodeSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.ui.TemplateColors;

public class DetailEpisodeItemViewModel extends BaseObservable {

    private DetailEpisodeSmartModel model;
    private TemplateColors templateColors;
    private DetailView view;
    private SmartMediaItem mediaItem;
    private Context context;

    public DetailEpisodeItemViewModel(SmartMediaItem mediaItem
            , DetailView view
            , TemplateColors templateColors
            , Context context) {

        this.view = view;

        // With a null item, both model and mediaItem stay null, and the getters then render the
        // row as empty and hidden.
        if (mediaItem != null) {
            // The view argument, not the separate context parameter, is cast to Context for the
            // mapper, so the detail view passed in must be a Context. The item is cast to
            // EpisodeSmartMediaItem, so any other SmartMediaItem subtype throws ClassCastException
            // here.
            this.model = DetailEpisodeSmartMapper.fromEpisode((Context) view, (EpisodeSmartMediaItem) mediaItem);
            this.mediaItem = mediaItem;
        }

        this.templateColors = templateColors;
        this.context = context;
    }

    @Bindable
    public Context getContext() { return context; }

    @Bindable
    public String getDescription() {
        return model == null ? "" : model.getDescription();
    }

    @Bindable
    public String getDuration() {
        // The duration text is whatever the model holds as its right-hand text.
        return model == null ? "" : model.getRightText();
    }

    @Bindable
    public String getThumbUrl() {
        return model == null ? "" : model.getThumbUrl();
    }

    @Bindable
    public String getTitle() {
        return model == null ? "" : model.getTitle();
    }

    @Bindable
    public int getPlayVisibility() {
        // The play button and the whole row (below) share one rule: they are visible exactly when
        // a model was built.
        return model == null ? View.GONE : View.VISIBLE;
    }

    @Bindable
    public int getViewVisibility() {
        return model == null ? View.GONE : View.VISIBLE;
    }

    @Bindable
    public View.OnClickListener getOnClickItem() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view field is read at click time, so a null detail view turns the click into
                // a no-op instead of a crash.
                if (DetailEpisodeItemViewModel.this.view == null)
                    return;

                DetailEpisodeItemViewModel.this.view.onEpisodeItemClick(view, mediaItem);
            }
        };
    }

    @Bindable
    public TemplateColors getTemplate() {
        return this.templateColors;
    }

}
