/*
 * Screen-level view model for the guide. It loads pages of channels and a day of programs per
 * channel through SmartApi, and hands the results to GuideView. It also tracks which panels and
 * spinners are visible, notifying data binding after each change. The text panel's visibility
 * depends on whether the device is a phone and whether the channel list is showing. Callers show a
 * progress indicator before a request; the failure callbacks of the channel and program loads hide
 * both indicators.
 */
package com.drabelix.hidive.guide.ui.viewmodel;

import com.drabelix.hidive.BR;
import android.text.format.DateUtils;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.global.api.ApiCallback;
import com.drabelix.hidive.global.api.SmartApi;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.guide.GuideSmartItem;
import com.drabelix.hidive.global.api.smartModel.live.LiveSmartMediaItem;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.guide.ui.view.GuideView;
import com.drabelix.kalturaapi.data.EPGLicenseItem;
import com.drabelix.kalturaapi.data.OrderObj;

import java.util.List;

public class GuideViewModel extends BaseObservable {

    /**
     * Passed as the type argument when requesting license data for a program.
     */
    private static final int CATCHUP_TYPE = 0;

    private int channelsListVisibility = View.VISIBLE;

    private int textVisibility = View.VISIBLE;

    private int programsListVisibility = View.GONE;

    private int logosVisibility = View.GONE;

    /**
     * Full-screen spinner; the middle spinner is a separate indicator with the same text rule.
     */
    private int progressVisibility = View.GONE;

    private int middleProgressVisibility = View.GONE;

    private TemplateColors templateColors;

    private GuideView view;

    private boolean isPhone;

    /**
     * Zero-based index of the last channel page requested.
     */
    private int page = 0;

    public GuideViewModel(GuideView view, TemplateColors colors, boolean isPhone) {
        super();
        this.view = view;
        this.templateColors = colors;
        this.isPhone = isPhone;
        // On phones the text panel starts hidden; other devices start with it visible.
        if (isPhone) textVisibility = View.GONE;
    }

    @Bindable
    public int getChannelsListVisibility() {
        return channelsListVisibility;
    }

    /**
     * Starts paging over at page 0, so nextPage then asks for page 1. The success path passes the
     * list to the view without changing any visibility here.
     */
    public void getData(SmartApi api, final int channelId) {
        page = 0;
        api.smartMedias(channelId, page, new OrderObj("Channel number", "META"), new ApiCallback<List<SmartMediaItem>>() {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                hideMiddleProgress();
            }

            @Override
            public void onResponse(List<SmartMediaItem> response) {
                view.showData(response);
            }
        });
    }

    public void getEpgData(SmartApi api, final SmartMediaItem smartMediaItem) {
        // Hides the previous channel's program list before the new request so stale rows are not
        // shown; the view is expected to show the list again.
        programsListVisibility = View.GONE;
        notifyPropertyChanged(BR.programsListVisibility);
        // Requests one day of programs, with the span given as DateUtils.DAY_IN_MILLIS. The item
        // must be a LiveSmartMediaItem, because it is cast to read the channel id.
        api.epg(((LiveSmartMediaItem) smartMediaItem).getChannelId(), DateUtils.DAY_IN_MILLIS, new ApiCallback<List<GuideSmartItem>>() {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                hideMiddleProgress();
            }

            @Override
            public void onResponse(List<GuideSmartItem> response) {
                view.fillEpgData(((LiveSmartMediaItem) smartMediaItem).getChannelId(), response);
            }
        });
    }

    public void getEpgLicenseData(SmartApi api, final GuideSmartItem guideSmartItem, final SmartMediaItem smartMediaItem) {
        // Builds the license request from the media file id, the program's id and start date, and
        // the channel's stream URL. On success it navigates to the detail screen; on failure it
        // only prints the stack trace and leaves every visibility unchanged.
        api.epgLicenseData(smartMediaItem.getFileId(), guideSmartItem.getId(), guideSmartItem.getStartDate(), ((LiveSmartMediaItem) smartMediaItem).getStreamUrl(), CATCHUP_TYPE, new ApiCallback<EPGLicenseItem>() {
            @Override
            public void onFailure(Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onResponse(EPGLicenseItem response) {
                view.goToDetail(smartMediaItem, guideSmartItem, response);
            }
        });
    }

    @Bindable
    public int getLogosVisibility() {
        return logosVisibility;
    }

    @Bindable
    public int getMiddleProgressVisibility() {
        return middleProgressVisibility;
    }

    @Bindable
    public int getProgramsListVisibility() {
        return programsListVisibility;
    }

    @Bindable
    public int getProgressVisibility() {
        return progressVisibility;
    }

    @Bindable
    public TemplateColors getTemplate() {
        return templateColors;
    }

    @Bindable
    public int getTextVisibility() {
        return textVisibility;
    }

    /**
     * On phones, closing the programs also hides the text panel.
     */
    public void hideChannelPrograms() {
        programsListVisibility = View.GONE;
        notifyPropertyChanged(BR.programsListVisibility);
        if (isPhone) {
            textVisibility = View.GONE;
            notifyPropertyChanged(BR.textVisibility);
        }
    }

    public void hideChannels() {
        channelsListVisibility = View.GONE;
        notifyPropertyChanged(BR.channelsListVisibility);
    }

    public void hideLogos() {
        logosVisibility = View.GONE;
        notifyPropertyChanged(BR.logosVisibility);
    }

    public void hideMiddleProgress() {
        middleProgressVisibility = View.GONE;
        // On non-phones the text always comes back. On a phone it returns only when the channel
        // list is hidden, so a phone with the channel list showing keeps the text at GONE.
        textVisibility = !isPhone || channelsListVisibility == View.GONE ? View.VISIBLE : View.GONE;
        notifyPropertyChanged(BR.middleProgressVisibility);
        notifyPropertyChanged(BR.textVisibility);
    }

    public void hideProgress() {
        progressVisibility = View.GONE;
        // Uses the same text rule as hideMiddleProgress, so either spinner can finish first
        // without leaving the text in a state that disagrees with the layout.
        textVisibility = !isPhone || channelsListVisibility == View.GONE ? View.VISIBLE : View.GONE;
        notifyPropertyChanged(BR.progressVisibility);
        notifyPropertyChanged(BR.textVisibility);
    }

    public void nextPage(SmartApi api, final int channelId) {
        // The pre-increment advances the page; on failure it is stepped back so the next call
        // requests the same page again.
        final int requestedPage = ++page;
        api.smartMedias(channelId, requestedPage, new OrderObj("Channel number", "META"), new ApiCallback<List<SmartMediaItem>>() {
            @Override
            public void onFailure(Throwable t) {
                // Steps back only if no other call moved page meanwhile. If page 2 fails after
                // another nextPage has already made page 3, page stays 3. A getData reset to 0 is
                // kept as well.
                if (page == requestedPage) page = requestedPage - 1;
            }

            @Override
            public void onResponse(List<SmartMediaItem> response) {
                // Pages are appended through addData, whereas getData replaces the list through
                // showData.
                view.addData(response);
            }
        });
    }

    public void showChannelPrograms() {
        programsListVisibility = View.VISIBLE;
        notifyPropertyChanged(BR.programsListVisibility);
    }

    public void showChannels() {
        channelsListVisibility = View.VISIBLE;
        notifyPropertyChanged(BR.channelsListVisibility);
    }

    public void showLogos() {
        logosVisibility = View.VISIBLE;
        notifyPropertyChanged(BR.logosVisibility);
    }

    public void showMiddleProgress() {
        middleProgressVisibility = View.VISIBLE;
        // Unlike the hide methods, showing a spinner hides the text on every device type.
        textVisibility = View.GONE;
        notifyPropertyChanged(BR.middleProgressVisibility);
        notifyPropertyChanged(BR.textVisibility);
    }

    public void showProgress() {
        progressVisibility = View.VISIBLE;
        textVisibility = View.GONE;
        notifyPropertyChanged(BR.progressVisibility);
        notifyPropertyChanged(BR.textVisibility);
    }
}
