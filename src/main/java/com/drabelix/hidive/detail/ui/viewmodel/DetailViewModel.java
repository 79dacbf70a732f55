/*
 * Drives the title detail screen: it turns a media item into bindable state for data binding and
 * loads the extra backend data that the season, episode and related sections need.
 * setSmartMediaItem has to be called first, because it builds the model, stores the item, creates
 * the inflater and starts the chain callDetail, then getMightLike, then onDetailLoaded.
 * onDetailLoaded decides whether the screen shows a season's episodes or the related titles. Tab
 * clicks switch between the two through selectSeason and goRelated, and both clear the view's
 * container and refill it through the inflater. Most getters fall back to a neutral value while
 * the model is still null, and each state change is published with notifyPropertyChanged using the
 * generated BR ids.
 */
package com.drabelix.hidive.detail.ui.viewmodel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.google.android.material.tabs.TabLayout;
import com.drabelix.hidive.BR;
import com.drabelix.hidive.R;
import com.drabelix.hidive.detail.mapper.DetailModelMapper;
import com.drabelix.hidive.detail.model.DetailSmartModel;
import com.drabelix.hidive.detail.ui.view.DetailView;
import com.drabelix.hidive.detail.utils.DetailExtraInfoInflater;
import com.drabelix.hidive.global.api.ApiResponseListener;
import com.drabelix.hidive.global.api.NewSmartApi;
import com.drabelix.hidive.global.api.SmartApiError;
import com.drabelix.hidive.global.api.sentai.smartmapper.SmartMediaItemMapper;
import com.drabelix.hidive.global.api.smartModel.dashboard.MovieSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.ShowSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.live.LiveSmartMediaItem;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.global.ui.view.BaseActivity;
import com.drabelix.sentaiapi.data.queue.QueueRequest;
import com.drabelix.sentaiapi.data.title.Episode;
import com.drabelix.sentaiapi.data.title.GetMightLikeRequest;
import com.drabelix.sentaiapi.data.title.GetMightLikeResponse;
import com.drabelix.sentaiapi.data.title.GetTitleRequest;
import com.drabelix.sentaiapi.data.title.GetTitleResponse;
import com.drabelix.sentaiapi.data.title.Title;

import java.util.Collections;
import java.util.List;

/**
 * DetailViewModel holds UI information for the view to bind with.
 * @see DetailView
 * @see DetailSmartModel
 */
public class DetailViewModel extends BaseObservable implements TabLayout.OnTabSelectedListener, DetailExtraInfoInflater.DetailExtraInfoInflaterListener {

    /**
     * This is a position in the show's season list, not a season number.
     */
    private static final int FIRST_SEASON_INDEX = 0;
    /**
     * Season value that selectSeason turns into 0 before it inflates episodes.
     */
    private static final int NO_SEASON = -1;
    /**
     * Page size sent with the "might like" request.
     */
    private static final int MIGHT_LIKE_SIZE = 15;

    /**
     * Makes the title, "might like" and remove-from-queue calls.
     */
    private NewSmartApi smartApi;
    /**
     * The same object as context, cast once in the constructor and handed to every
     * ApiResponseListener.
     */
    private BaseActivity baseActivity;

    /**
     * Handles UI interaction.
     */
    private DetailView view;

    /**
     * Inflates season, episode and related info.
     */
    private DetailExtraInfoInflater extraInfoInflater;

    /**
     * Provides res for drawables and strings.
     */
    private Context context;

    /**
     * DetailsModel, to interact with "business logic".
     */
    private DetailSmartModel model;

    /**
     * The item object.
     */
    private SmartMediaItem mediaItem;

    /**
     * Exposed to bindings through getTemplate and passed to the extra info inflater.
     */
    private TemplateColors templateColors;

    /**
     * Current shownSeason.
     */
    private int selectedSeason;

    /**
     * Describes if we are expanded or not. This allows us to display the gradient in the title.
     */
    private boolean expanded;

    /**
     * Both start hidden and become visible once the detail data arrives; their plain setters below
     * change the value without notifying bindings.
     */
    private int spinnerVisibility = View.GONE;
    private int tabsVisibility = View.GONE;

    public DetailViewModel(DetailView view,
                           Context context,
                           TemplateColors templateColors,
                           NewSmartApi smartApi) {
        this.context = context;
        this.view = view;
        this.templateColors = templateColors;
        this.smartApi = smartApi;
        // Throws ClassCastException unless the given context is a BaseActivity.
        this.baseActivity = (BaseActivity) context;
    }

    /**
     * Drops the fraction only when the float is whole, so 3.0f gives "3" while 3.5f gives "3.5"
     * (through Float's own string form).
     */
    public static String fmt(float d) {
        if (d == (long) d) {
            return String.format("%d", (long) d);
        } else {
            return String.format("%s", d);
        }
    }

    /**
     * Like the two builders below, this needs mediaItem to be set and its id to be a decimal
     * integer, otherwise parseInt throws NumberFormatException.
     */
    private GetTitleRequest getDetailRequestData() {
        GetTitleRequest gtr = new GetTitleRequest();
        gtr.setId(Integer.parseInt(mediaItem.getId()));
        return gtr;
    }

    private GetMightLikeRequest getMightLikeRequestData() {
        GetMightLikeRequest gmlr = new GetMightLikeRequest();
        gmlr.setId(Integer.parseInt(mediaItem.getId()));
        gmlr.setSize(MIGHT_LIKE_SIZE);
        return gmlr;
    }

    private QueueRequest getRemoveQueueRequestData() {
        QueueRequest qr = new QueueRequest();
        qr.setTitleId(Integer.parseInt(mediaItem.getId()));
        return qr;
    }

    /**
     * Inflates all the episodes belonging to {@link #selectedSeason}.
     */
    private void goEpisodes() {
        // Re-selecting the stored season clears the container and inflates that season's episodes
        // again.
        this.selectSeason(context, selectedSeason);
        this.view.setRelatedSelected(false);

        spinnerVisibility = View.VISIBLE;
        notifyPropertyChanged(BR.spinnerVisibility);
    }

    /**
     * Inflates all related items.
     */
    private void goRelated() {
        // The container is cleared first so the related views replace the episodes instead of
        // being appended after them.
        view.removeViewsFromContainer();
        view.setRelatedSelected(true);
        this.extraInfoInflater.addRelatedViews();

        spinnerVisibility = View.GONE;
        notifyPropertyChanged(BR.spinnerVisibility);

    }

    /**
     * The title and the "might like" responses are in; fills related items and episodes,
     * releases the progress and shows either the related items or a season.
     *
     * @param response DetailResponse contains all the info we need.
     * @param mightLike related titles.
     */
    private void onDetailLoaded(GetTitleResponse response, GetMightLikeResponse mightLike) {
        // When the view has cancelled its callbacks, both responses are dropped and no state
        // changes.
        if (view.isCallbacksCancelled()) {
            return;
        }

        // The related list is stored before any branch below can call goRelated or selectRelated.
        mediaItem.setRelated(SmartMediaItemMapper.fromTitles(mightLike.getData().getTitles()));
        final Title title = response.getData().getTitle();
        view.addEpisodesToMedia(SmartMediaItemMapper.fromEpisodes(title, title.getEpisodes()));
        // These fields are set without notifying; the batched notifyPropertiesChanged at the end
        // publishes them.
        spinnerVisibility = View.VISIBLE;
        tabsVisibility = View.VISIBLE;
        progressVisibility = View.GONE;

        view.removeViewsFromContainer();
        view.initSpinner();
        // Only a show has seasons; any other item goes straight to the related items.
        final boolean hasSeasons = mediaItem instanceof ShowSmartMediaItem
                && !((ShowSmartMediaItem) mediaItem).getSeasons().isEmpty();
        // A user who was on the related tab stays there, but only for a show that has seasons;
        // selectRelated goes through the view, and relatedVisibility is notified on its own
        // because the final batch leaves it out.
        if (view.getRelatedSelected() && hasSeasons)  {
            view.selectRelated();

            relatedVisibility = View.GONE;
            notifyPropertyChanged(BR.relatedVisibility);
        } else if (hasSeasons) {
            // The requested season is kept when the show has it; otherwise the first season in the
            // list is used rather than season 1, so a show whose seasons start at another number
            // still opens on real episodes.
            int season = ((ShowSmartMediaItem) mediaItem).getSeasons().get(FIRST_SEASON_INDEX).getSeasonNumber();
            // Example: seasons numbered 2 and 3 with selectedSeason 3 keep 3; with selectedSeason
            // 1 or NO_SEASON nothing matches, so season 2 is used.
            for (int i = 0; i < ((ShowSmartMediaItem) mediaItem).getSeasons().size(); i++) {
                if (((ShowSmartMediaItem) mediaItem).getSeasons().get(i).getSeasonNumber() == selectedSeason) {
                    season = selectedSeason;
                }
            }
            this.selectSeason(season);
        } else {
            // Movies, live items and shows with no seasons end up here, with tabs and progress
            // hidden and only related titles shown.
            progressVisibility = View.GONE;
            tabsVisibility = View.GONE;
            goRelated();
        }

        // Runs after every branch; it returns at once for anything that is not a show with a
        // watching episode.
        updateContinueWatchingEpisode(response);

        // relatedVisibility is not part of this batch; each branch that changes it notifies it
        // itself.
        notifyPropertiesChanged(new int[]{BR.progressVisibility, BR.spinnerVisibility, BR.tabsVisibility, BR.seekbarProgress});
    }

    /**
     * Flipping the queue flag is enough, because getAddToImage reads the flag again when
     * addToImage is notified.
     */
    private void onRemovedFromQueue() {
        model.setPresentInQueue(false);
        notifyPropertyChanged(com.drabelix.hidive.BR.addToImage);
    }

    /**
     * Called when details are loaded successfully
     *
     * @param titleData - details info
     */
    private void onTitleLoaded(GetTitleResponse titleData) {
        // The title response is held in this listener and sent on with the second response, so
        // onDetailLoaded runs only when both calls succeed. An error is first handled by the base
        // listener, and only one it left unhandled reaches this class's onApiCallError.
        smartApi.getMightLike(new ApiResponseListener<GetMightLikeRequest, GetMightLikeResponse>(baseActivity) {
            @Override
            public GetMightLikeRequest getRequestData() {
                return DetailViewModel.this.getMightLikeRequestData();
            }

            @Override
            public void onApiCallError(SmartApiError error) {
                super.onApiCallError(error);
                if (!super.isErrorHandled()) {
                    DetailViewModel.this.onApiCallError(error);
                }
            }

            @Override
            public void onApiCallSuccess(GetMightLikeResponse response) {
                DetailViewModel.this.onDetailLoaded(titleData, response);
            }
        });
    }

    /**
     * Builds the chapter title from {@code watchingSeasonNumber}, {@code watchingEpisodeNumber} and {@code watchingEpisodeName}
     * @return the chapter title, or an empty string when any of them is missing
     */
    private String progressTitle(Context context, ShowSmartMediaItem mediaItem) {
        // Any watching season or episode at or below zero, or a null name, gives "" instead of a
        // partly filled title.
        if (mediaItem.getWatchingSeasonNumber() <= 0 ||
                mediaItem.getWatchingEpisodeNumber() <= 0 ||
                mediaItem.getWatchingEpisodeName() == null
        ) {
            return "";
        }
        // For example season 2, episode 5.0f and a name are formatted into the chapter resource
        // string with the episode shown as "5".
        return context.getString(R.string.formated_chapter, mediaItem.getWatchingSeasonNumber(),
                fmt(mediaItem.getWatchingEpisodeNumber()),
                mediaItem.getWatchingEpisodeName());
    }

    /**
     * Notifies every progress-related binding, since all of them read from the model, which has
     * just been replaced.
     */
    private void refreshProgress() {
        notifyPropertiesChanged(new int[]{
                BR.seekbarVisibility,
                BR.seekbarProgress,
                BR.chapterVisibility,
                BR.chapterInfo,
                BR.leftTimeIndicator,
                BR.rightTimeIndicator});
    }

    /**
     * The success response is not read; a success only clears the queue flag through
     * onRemovedFromQueue.
     */
    private void removeFromQueue() {
        this.smartApi.removeFromQueue(new ApiResponseListener(baseActivity) {
            @Override
            public Object getRequestData() {
                return DetailViewModel.this.getRemoveQueueRequestData();
            }

            @Override
            public void onApiCallError(SmartApiError error) {
                super.onApiCallError(error);
                if (!super.isErrorHandled()) {
                    DetailViewModel.this.onApiCallError(error);
                }
            }

            @Override
            public void onApiCallSuccess(Object response) {
                DetailViewModel.this.onRemovedFromQueue();
            }
        });
    }

    @Bindable
    public int getProgressVisibility() {
        return progressVisibility;
    }

    @Bindable
    public int getRelatedVisibility() {
        return relatedVisibility;
    }

    @Bindable
    public Drawable getAddToImage()
    {
        // The model is null until setSmartMediaItem runs, and bindings may read this before that.
        if ( model == null ) {
            return null;
        }

        // The icon follows the queue flag: the remove icon when the title is queued, the add icon
        // when it is not.
        final int RESOURCE_ID = model.getPresentInQueue() ? R.drawable.remove_from : R.drawable.add_to;
        return ContextCompat.getDrawable(context, RESOURCE_ID);
    }

    /**
     * Returns the visibility of the spinner.
     */
    @Bindable
    public int getSpinnerVisibility() {
        return spinnerVisibility;
    }

    @Bindable
    public int getTabsVisibility() {
        return tabsVisibility;
    }

    @Bindable
    public TemplateColors getTemplate() {
        return templateColors;
    }

    /**
     * @return the addTo visibility
     */
    @Bindable
    public int getAddToVisibility() {
        // Stays hidden until a model exists, and then follows the model's own setting.
        if (model == null)
            return View.GONE;

        return this.model.getAddToVisibility();
    }

    @Bindable
    public int getRoundProgressVisibility(){
        return this.roundProgressVisibility;
    }
    private int roundProgressVisibility = View.GONE;
    /**
     * Unlike the progress and related setters below, this one notifies its binding itself.
     */
    public void setRoundProgressVisibility(int roundProgressVisibility){
        this.roundProgressVisibility = roundProgressVisibility;
        notifyPropertyChanged(BR.roundProgressVisibility);
    }
    private int progressVisibility = View.VISIBLE;


    /**
     * Does not notify; the caller has to publish progressVisibility.
     */
    public void setProgressVisibility(int visibility) {
        this.progressVisibility = visibility;
    }
    private int relatedVisibility = View.VISIBLE;
    /**
     * Does not notify; the caller has to publish relatedVisibility.
     */
    public void setRelatedVisibility(int visibility) {
        this.relatedVisibility = visibility;
    }

    @Bindable
    public int getGradientVisibility() {
        // The title gradient shows while collapsed and hides once expanded.
        return this.expanded ? View.GONE : View.VISIBLE;
    }

    @Bindable
    public String getLeftTimeIndicator() {
        return this.model == null ? "" : this.model.getLeftTime();
    }

    @Bindable
    public String getRightTimeIndicator() {
        return this.model == null ? "" : this.model.getRightTime();
    }

    @Bindable
    public float getRating() {
        return model == null ? 0 : model.getRating();
    }

    @Bindable
    public int getPlayVisibility() {
        return model == null ? View.GONE : model.getPlayVisibility();
    }

    /**
     * Needs a model, so it must not be called before setSmartMediaItem.
     */
    public void setPlayVisibility(int visibility) {
        model.setPlayVisibility(visibility);
        notifyPropertyChanged(BR.playVisibility);
    }

    @Bindable
    public int getSeekbarVisibility() {
        return model == null ? View.GONE : model.getProgressVisibility();
    }

    @Bindable
    public int getSeekbarProgress() {
        return model == null ? 0 : model.getProgress();
    }

    @Bindable
    public String getChapterInfo() {
        return model == null ? "" : model.getProgressTitle();
    }

    @Bindable
    public int getChapterVisibility() {
        return model == null ? View.GONE : model.getProgressTitleVisibility();
    }

    @Bindable
    public String getDescription() {
        return this.model == null ? "" : this.model.getExpandableText();
    }

    public String getTitle() {
        return this.model == null ? "" : this.model.getTitle();
    }

    public String getThumbUrl() {
        return this.model == null ? "" : this.model.getThumbUrl();
    }

    @Bindable
    public List<CharSequence> getExtraInfoTexts() {
        // A null model gives an empty immutable list rather than null.
        return this.model == null ? Collections.<CharSequence>emptyList() : this.model.getSubtitles();
    }

    private int seasonOrRelatedVisibility = View.VISIBLE;
    public void setSeasonOrRelatedVisibility(int value) {
        seasonOrRelatedVisibility = value;
        notifyPropertyChanged(BR.seasonOrRelatedVisibility);
    }
    @Bindable
    public int getSeasonOrRelatedVisibility() {
        return seasonOrRelatedVisibility;
    }

    @Bindable
    public View.OnClickListener getOnClickPlay() {

        // A new listener is built on every read, and it uses mediaItem as it is at click time.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailViewModel.this.view.goToVideo(DetailViewModel.this.mediaItem);
            }
        };

    }

    @Bindable
    public View.OnClickListener getOnClickOpenDetailOptions() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A queued title is removed straight away; an unqueued one opens the options
                // fragment instead. The listener reads the model on each click, so it needs
                // setSmartMediaItem first.
                if (DetailViewModel.this.model.getPresentInQueue()) {
                    removeFromQueue();
                } else {
                    DetailViewModel.this.view.openDetailOptionsFragment();
                }
            }
        };
    }

    public void addRelatedViews() {
        this.extraInfoInflater.addRelatedViews();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Tab 0 is the episodes tab; every other position shows related titles.
        if (tab.getPosition() == 0) {
            this.goEpisodes();
        } else {
            this.goRelated();
        }
    }

    /**
     * Only the gradient depends on this flag, so that is the only binding notified.
     */
    public void setExpanded(boolean isExpanded) {
        this.expanded = isExpanded;
        this.notifyPropertyChanged(BR.gradientVisibility);
    }

    public void scheduleStartPostponedTransition(View v) {
        this.view.scheduleStartPostponedTransition(v);
    }

    /**
     * Grab the detailed info.
     */
    public void getDetailedInfo() {
        // A guide programme (a live item) is no title of the backend: it has nothing more to load.
        if (mediaItem instanceof LiveSmartMediaItem) {
            return;
        }
        // Starts the two-step load; getRequestData reads mediaItem, which is why it is stored
        // before this call.
        smartApi.callDetail(new ApiResponseListener<GetTitleRequest, GetTitleResponse>(baseActivity) {
            @Override
            public GetTitleRequest getRequestData() {
                return DetailViewModel.this.getDetailRequestData();
            }

            @Override
            public void onApiCallError(SmartApiError error) {
                super.onApiCallError(error);
                if (!super.isErrorHandled()) {
                    DetailViewModel.this.onApiCallError(error);
                }
            }

            @Override
            public void onApiCallSuccess(GetTitleResponse response) {
                DetailViewModel.this.onTitleLoaded(response);
            }
        });
    }

    /**
     * Notifies each id in array order, one call each.
     */
    public void notifyPropertiesChanged(int[] resources) {
        for (int resource : resources) {
            this.notifyPropertyChanged(resource);
        }
    }

    @Override
    public void addViewToContainer(View view) {
        this.view.addViewToContainer(view);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public void onAddedToQueue() {
        model.setPresentInQueue(true);
        notifyPropertyChanged(com.drabelix.hidive.BR.addToImage);
    }

    /**
     * Any failure ends the loading state, whichever call it came from.
     */
    public void onApiCallError(SmartApiError error) {
        progressVisibility = View.GONE;
        notifyPropertyChanged(BR.progressVisibility);

        // -1 marks a connection error
        if (error.getCode() == -1) {
            DetailView fragment = this.view;
            // Only the connection-error branch checks for a null view; showError below uses it
            // directly.
            if (fragment != null) {
                fragment.connectionError();
            }
        } else {
            this.view.showError(error.getMessage());
        }
    }

    /**
     * Uses the context stored at construction.
     */
    public void selectSeason(int seasonNumber) {
        this.selectSeason(context, seasonNumber);
    }

    /**
     * Does not notify bindings.
     */
    public void setTabsVisibility(int tabsVisibility) {
        this.tabsVisibility = tabsVisibility;
    }

    /**
     * Does not notify bindings.
     */
    public void setSpinnerVisibility(int spinnerVisibility) {
        this.spinnerVisibility = spinnerVisibility;
    }

    /**
     * Select season and prepare episodes view.
     */
    @SuppressWarnings("WeakerAccess")
    public void selectSeason(Context context, int selectedSeason) {

        // Season 0 is stored and inflated in place of NO_SEASON; any other value, including a real
        // season number, is kept as it is.
        if (selectedSeason == NO_SEASON) {
            this.selectedSeason = 0;
        } else {
            this.selectedSeason = selectedSeason;
        }

        // Clears old episodes or related views so that only the chosen season's episodes remain.
        view.removeViewsFromContainer();
        this.extraInfoInflater.addEpisodes(context, this.selectedSeason);

        tabsVisibility = View.VISIBLE;
        relatedVisibility = View.GONE;
        notifyPropertiesChanged(new int[]{BR.tabsVisibility, BR.relatedVisibility});

    }

    /**
     * smi has to be the same kind as the stored item, since it is cast to that type. Only the
     * watching fields are copied onto mediaItem, so the rest of the stored item stays as it was.
     */
    public void updateProgress(SmartMediaItem smi) {

        if (mediaItem instanceof ShowSmartMediaItem) {
            ((ShowSmartMediaItem) mediaItem).setWatchingSeasonNumber(((ShowSmartMediaItem) smi).getWatchingSeasonNumber());
            ((ShowSmartMediaItem) mediaItem).setWatchingEpisodeNumber(((ShowSmartMediaItem) smi).getWatchingEpisodeNumber());
            ((ShowSmartMediaItem) mediaItem).setWatchingEpisodeDuration(((ShowSmartMediaItem) smi).getWatchingEpisodeDuration());
            ((ShowSmartMediaItem) mediaItem).setWatchingEpisodeProgress(((ShowSmartMediaItem) smi).getWatchingEpisodeProgress());
            ((ShowSmartMediaItem) mediaItem).setWatchingEpisodeName(((ShowSmartMediaItem) smi).getWatchingEpisodeName());
        } else if (mediaItem instanceof MovieSmartMediaItem) {
            final MovieSmartMediaItem movieSmartMediaItem = (MovieSmartMediaItem) mediaItem;
            movieSmartMediaItem.setProgressInSeconds(((MovieSmartMediaItem) smi).getProgressInSeconds());
            mediaItem.setDurationInSeconds(((MovieSmartMediaItem) smi).getDurationInSeconds());
        }

        // The model is rebuilt from smi, not from mediaItem, so every bound value now comes from
        // the updated item.
        model = DetailModelMapper.fromSmartItem(context, smi);
        refreshProgress();
    }

    /**
     * Entry point for the screen. The model comes first so bindings read real data, and the item
     * and inflater are set before getDetailedInfo, because the request and later callbacks use
     * them.
     */
    public void setSmartMediaItem(SmartMediaItem mediaItem, int season) {
        this.model = DetailModelMapper.fromSmartItem(context, mediaItem);

        this.mediaItem = mediaItem;
        this.extraInfoInflater = new DetailExtraInfoInflater(context, view, mediaItem, templateColors, this);

        // May be NO_SEASON; onDetailLoaded replaces a season the show does not have.
        selectedSeason = season;

        getDetailedInfo();
    }

    /**
     * The watching episode name is compared as text with each episode id. For example, a name
     * "1234" that matches episode 1234 becomes that episode's real name, season and number. With
     * no match the text stays as it was and is still used in the chapter title.
     */
    private void updateContinueWatchingEpisode(GetTitleResponse response) {
        if (!(mediaItem instanceof ShowSmartMediaItem)
                || ((ShowSmartMediaItem)mediaItem).getWatchingEpisodeName() == null) {
            return;
        }

        for (Episode episode : response.getData().getTitle().getEpisodes()) {
            if (String.valueOf(episode.getId()).equals(((ShowSmartMediaItem) mediaItem).getWatchingEpisodeName())) {
                ((ShowSmartMediaItem) mediaItem).setWatchingEpisodeName(episode.getName());
                ((ShowSmartMediaItem) mediaItem).setWatchingSeasonNumber(episode.getSeasonNumberValue());
                ((ShowSmartMediaItem) mediaItem).setWatchingEpisodeNumber(episode.getEpisodeNumberValue());
            }
        }

        // Unlike refreshProgress, this updates the chapter title only and notifies chapterInfo
        // alone.
        model.setProgressTitle(progressTitle(context, (ShowSmartMediaItem)mediaItem));

        notifyPropertyChanged(com.drabelix.hidive.BR.chapterInfo);
    }
}
