/*
 * Bindable state for the next-item overlay. setData stores the upcoming media item, maps it to a
 * display model and notifies header, title and subtitle; until then the getters return empty text,
 * GONE or a null thumbnail. The countdown text is recomputed from the item's type on every read,
 * so the owner must call updateSeconds on each tick to refresh it. The play button forwards to
 * whichever VideoPlayerView was last set, and does nothing before one is set.
 */
package com.drabelix.hidive.videoplayer.ui.viewmodel;

import com.drabelix.hidive.BR;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.global.api.smartModel.dashboard.ShowSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.live.LiveSmartMediaItem;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.global.util.MediaType;
import com.drabelix.hidive.videoplayer.mapper.NextMediaItemModelMapper;
import com.drabelix.hidive.videoplayer.model.NextMediaItemSmartModel;
import com.drabelix.hidive.videoplayer.ui.view.NextMediaItemView;
import com.drabelix.hidive.videoplayer.ui.view.VideoPlayerView;

import java.util.Date;

public class NextMediaItemViewModel extends BaseObservable {
    /**
     * Divides a millisecond gap into whole seconds for the live countdown.
     */
    private static final int MILIS_IN_SEC = 1000;

    private Context context;
    private SmartMediaItem mediaItem;
    private NextMediaItemSmartModel model;
    private TemplateColors templateColors;
    private VideoPlayerView videoPlayerView;
    /**
     * Supplies the playback position that is subtracted from a show's episode duration.
     */
    private NextMediaItemView view;

    public NextMediaItemViewModel(Context context, TemplateColors templatePalette, NextMediaItemView view) {
        this.context = context;
        templateColors = templatePalette;
        this.view = view;
    }

    @Bindable
    public Context getContext() {
        return context;
    }

    @Bindable
    public String getNextItemSubTitle() {

        if (model == null) {
            return "";
        }
        return model.getSubtitle();
    }

    @Bindable
    public String getNextItemTitle() {
        if (model == null) {
            return "";
        }
        return model.getTitle();
    }

    @Bindable
    public OnClickListener getOnClickBingePlay() {

        // A new listener is built on each read, and it checks videoPlayerView at click time, so a
        // player view set after binding is still used.
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayerView != null) {
                    videoPlayerView.playNextMediaItem();
                }
            }
        };
    }

    @Bindable
    public int getPlayVisibility() {
        if (model == null) {
            return View.GONE;
        }
        return model.getPlayVisibility();
    }

    @Bindable
    public String getBingeHeaderText() {
        if (model == null) {
            return "";
        }
        return model.getHeaderText();
    }

    @Bindable
    public TemplateColors getTemplate() {
        return templateColors;
    }

    @Bindable
    public String getRemainingTime() {
        // Appends an ellipsis to the count: 12 remaining gives "12...", and with no item set it
        // reads "0...".
        return getRemainingSeconds() + "...";
    }

    @Bindable
    public String getThumbUrl() {
        if(model == null){
            return null;
        }
        return model.getThumbUrl();
    }

    /**
     * Returns 0 when no item is set or its type is neither live nor show; negative values pass
     * through unchanged, such as once a live program's end is past.
     */
    private int getRemainingSeconds(){
        if(mediaItem == null){
            return 0;
        }
        int remainingSeconds = 0;
        // Types are compared case-sensitively: live against MediaType.Live's type as is, show
        // against MediaType.Show's type upper-cased, so the item's type string must match those
        // exact forms.
        if (mediaItem.getType().equals(MediaType.Live.getType())) {
            if(model != null){
                // The int cast is applied to the millisecond gap before dividing: an end 90,000 ms
                // after now gives 90.
                remainingSeconds = (int) (((LiveSmartMediaItem)mediaItem).getCurrentProgram().getEndDate().getTime() - new Date().getTime()) / MILIS_IN_SEC;
            }
        } else if (mediaItem.getType().equals(MediaType.Show.getType().toUpperCase())){
            // Duration minus current position, so both must use the same unit; 1500 and 1380 give
            // 120.
            remainingSeconds = ((ShowSmartMediaItem)mediaItem).getWatchingEpisodeDuration() - view.getCurrentPosition();
        }
        return remainingSeconds;
    }

    /**
     * Only signals remainingTime; the value itself is recomputed when binding reads it.
     */
    public void updateSeconds(){
        // data-binding property id
        notifyPropertyChanged(BR.remainingTime);
    }

    /**
     * Replaces item and model together; play visibility, thumbnail and remaining time are not
     * notified here, so any model-backed property that must update on new data needs its own
     * notify call in this method.
     */
    public void setData(SmartMediaItem payload) {
        mediaItem = payload;
        model = NextMediaItemModelMapper.fromSmartItem(context, mediaItem);
        // data-binding property ids
        notifyPropertyChanged(BR.bingeHeaderText);
        notifyPropertyChanged(BR.nextItemTitle);
        notifyPropertyChanged(BR.nextItemSubTitle);
    }

    public void setVideoPlayerView(VideoPlayerView videoPlayerView) {
        this.videoPlayerView = videoPlayerView;
    }
}
