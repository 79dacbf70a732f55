/*
 * Shows a horizontal row of media cards: an optional next item first, then items related to the
 * current media, with two labels following the next card and the first recommended card. The row
 * is first filled from the current item's related list. onActivityCreated then asks the shared
 * BingeWatchingManager for recommendations, and showRelated replaces the adapter data. Label
 * positions are adapter card offsets minus the accumulated horizontal scroll. A click advances the
 * current show and opens the player, plays a movie, or opens the detail screen, and each of these
 * finishes the host activity.
 */
package com.drabelix.hidive.bingewatching.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.drabelix.hidive.R;
import com.drabelix.hidive.bingewatching.adapter.BingeCardAdapter;
import com.drabelix.hidive.bingewatching.di.BingeWatchingComponent;
import com.drabelix.hidive.bingewatching.di.BingeWatchingModule;
import com.drabelix.hidive.bingewatching.di.DaggerBingeWatchingComponent;
import com.drabelix.hidive.bingewatching.manager.BingeWatchingManager;
import com.drabelix.hidive.bingewatching.ui.viewmodel.BingeWatchingViewModel;
import com.drabelix.hidive.dashboard.ui.view.SmartListView;
import com.drabelix.hidive.databinding.FragmentBingeWatchingBinding;
import com.drabelix.hidive.detail.ui.view.DetailActivity;
import com.drabelix.hidive.global.api.smartModel.dashboard.EpisodeSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.MovieSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.ShowSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.ui.view.BaseFragment;
import com.drabelix.hidive.global.util.PositioningTextView;
import com.drabelix.hidive.videoplayer.ui.view.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class BingeWatchingFragment extends BaseFragment implements SmartListView, BingeListView, BingeWatchingManager.BingeWatchingManagerListener {
    /**
     * Request codes for the player and detail launches; the host activity is finished right after
     * each launch.
     */
    private static final int DETAIL_REQUEST = 101;
    private static final int VIDEOREQUEST = 100;

    private BingeWatchingComponent component;
    private BingeCardAdapter adapter;

    /**
     * Header texts and argument keys loaded from string resources; extraMedia is also the key
     * under which the chosen item is handed to the player and detail screens.
     */
    @BindString(R.string.next_episodes)
    String nextEpisodes;
    @BindString(R.string.up_next)
    String upNext;

    @BindString(R.string.extra_media)
    String extraMedia;
    @BindString(R.string.extra_next_media)
    String extraNextMedia;

    /**
     * The media the screen was opened for; its related list seeds the row, and incrementEpisode
     * treats it as a show.
     */
    private SmartMediaItem currentSmartMediaItem;

    /**
     * Optional; when non-null it becomes the first card, gets the next label and sets the header
     * text.
     */
    private SmartMediaItem nextSmartMediaItem;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.label_next)
    PositioningTextView nextCardLabelView;

    @BindView(R.id.label_recommended)
    PositioningTextView recommendedCardLabelView;

    @Inject
    BingeWatchingViewModel viewModel;


    /**
     * Builds the Dagger component once from the root component and a module holding this fragment,
     * then reuses the cached instance.
     */
    private BingeWatchingComponent component() {
        if (component == null) {
            component = DaggerBingeWatchingComponent.builder()
                    .rootComponent(getComponent())
                    .bingeWatchingModule(new BingeWatchingModule(this))
                    .build();
        }
        return component;
    }

    @Override
    public boolean isGenresDetailActivity(){
        return false;
    }

    /**
     * viewModel is injected before super.onCreateView, and initRecyclerView runs after it because
     * it reads recyclerView, viewModel and currentSmartMediaItem.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        component().inject(this);
        super.onCreateView(inflater, container, savedInstanceState);
        // Prepares the shared manager with the smart API before onActivityCreated asks it for
        // recommendations.
        BingeWatchingManager.getInstance().initManager(getSmartApi());
        this.initRecyclerView();
        return rootView;
    }

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_binge_watching, container, false);
    }

    @Override
    protected void bindData(View view) {
        FragmentBingeWatchingBinding binding = DataBindingUtil.bind(view);
        binding.setViewModel(viewModel);
    }

    @Override
    protected void loadExtras(Bundle extras){
        // Values come from the fragment arguments, not the extras bundle; an absent next-media
        // entry leaves nextSmartMediaItem null, meaning no next card.
        currentSmartMediaItem = (SmartMediaItem) getArguments().getSerializable(extraMedia);
        nextSmartMediaItem = (SmartMediaItem) getArguments().getSerializable(extraNextMedia);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests recommendations for the current item's id and type, passing this fragment as
        // the listener that receives the results.
        BingeWatchingManager.getInstance().getRecommendedItems(currentSmartMediaItem.getId(),currentSmartMediaItem.getType(), this);
    }

    private void initRecyclerView() {
        adapter = new BingeCardAdapter(this, this, getTemplateColors(), getContext());
        LinearLayoutManager gridLayoutManagerLeft = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(gridLayoutManagerLeft);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Cumulative horizontal scroll since the listener was added; for example, scrolls of
            // dx 120 and then -40 leave 80.
            private int overallXScroll = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                overallXScroll += dx;

                updateLabelsPosition(overallXScroll);
                // The recommended label is shown on any scroll, even when a next card is present.
                recommendedCardLabelView.setVisibility(View.VISIBLE);
            }
        });

        // Initial row: the next item at index 0 when present, then the related items;
        // hasNextEpisode tells the adapter whether the first card is the next item.
        boolean hasNextEpisode = false;
        List<SmartMediaItem> smartMediaItems = new ArrayList<>();

        if (nextSmartMediaItem != null) {
            hasNextEpisode = true;
            smartMediaItems.add(nextSmartMediaItem);
            viewModel.setNextHeaderText(getNextHeaderTitle());
        }
        smartMediaItems.addAll(currentSmartMediaItem.getRelated());

        adapter.setData(hasNextEpisode, smartMediaItems);
    }

    /**
     * Lays the labels out as if the row were unscrolled, ignoring any accumulated offset.
     */
    @Override
    public void updateLabelPosition() {
        updateLabelsPosition(0);
    }

    private void updateLabelsPosition(int overallXScroll) {
        if (nextSmartMediaItem != null) {
            nextCardLabelView.setVisibility(View.VISIBLE);
            // Example: a next card at x 300 with 120 scrolled puts the label at 180.
            int position = adapter.getNextCardPosition() - overallXScroll;
            nextCardLabelView.updatePositionX(position);
        }

        int position = adapter.getFirstRecommendedCardPosition() - overallXScroll;

        recommendedCardLabelView.updatePositionX(position);
        // When a next card is present, the scroll listener makes this label visible.
        if (nextSmartMediaItem == null) {
            recommendedCardLabelView.setVisibility(View.VISIBLE);
        }
    }

    private String getNextHeaderTitle() {
        boolean isNextEpisode = nextSmartMediaItem != null;
        return isNextEpisode ? nextEpisodes : upNext;
    }

    @Override
    public void showError(String error) {
        // Skips the snackbar when the fragment is detached or the root view does not exist yet.
        if (getActivity() == null) {
            return;
        }
        if (rootView != null) {
            Snackbar.make(rootView, error, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Section-map data is not used on this screen, so these callbacks do nothing.
     */
    @Override
    public void addData(Map<String, List<SmartMediaItem>> menuItems) {

    }

    @Override
    public void showData(Map<String, List<SmartMediaItem>> menuItems) {

    }

    /**
     * Hides both labels until the next position update and puts the next item at the front of the
     * given list, which must be mutable. It then redraws the whole row.
     */
    @Override
    public void showRelated(List<SmartMediaItem> relatedSmartMediaItems) {
        nextCardLabelView.setVisibility(View.INVISIBLE);
        recommendedCardLabelView.setVisibility(View.INVISIBLE);
        boolean hasNextItem = false;
        if (nextSmartMediaItem != null) {
            hasNextItem = true;
            viewModel.setNextHeaderText(getNextHeaderTitle());
            relatedSmartMediaItems.add(0, nextSmartMediaItem);
        }

        adapter.setData(hasNextItem, relatedSmartMediaItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateEpisodeProgress(EpisodeSmartMediaItem episodeSmartMediaItem) {

    }

    @Override
    protected void reloadContent() {

    }

    @Override
    public void showConnectionError() {

    }

    /**
     * If the clicked item and the next item are episodes of the same show, the advanced current
     * show plays. A movie plays itself. Anything else opens the detail screen, including an
     * episode when the next item is not an episode.
     */
    @Override
    public void onItemClick(View view, SmartMediaItem item) {
        boolean gotoDetail = false;
        if (item instanceof EpisodeSmartMediaItem && nextSmartMediaItem instanceof EpisodeSmartMediaItem) {
            String showName = ((EpisodeSmartMediaItem) item).getShowName();
            String nextShowName = ((EpisodeSmartMediaItem) nextSmartMediaItem).getShowName();
            if (showName.equals(nextShowName)) {
                incrementEpisode();
                // Plays currentSmartMediaItem, now moved to its next episode, rather than the
                // clicked item.
                gotoVideoPlayer(currentSmartMediaItem);
            } else {
                gotoDetail = true;
            }
        } else if (item instanceof MovieSmartMediaItem) {
            gotoVideoPlayer(item);
        } else {
            gotoDetail = true;
        }

        if (gotoDetail) {
            gotoDetail(item);
        }
    }

    /**
     * Passes the item under the extraMedia key, then finishes the host activity so this screen is
     * not left behind it.
     */
    private void gotoVideoPlayer(SmartMediaItem item) {
        Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
        intent.putExtra(extraMedia, item);
        startActivityForResult(intent, VIDEOREQUEST);
        getActivity().finish();
    }


    /**
     * Same hand-off as gotoVideoPlayer, but to the detail screen.
     */
    private void gotoDetail(SmartMediaItem item) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra(extraMedia, item);
        startActivityForResult(intent, DETAIL_REQUEST);
        getActivity().finish();
    }


    /**
     * Moves the current show's watching position forward one episode, rolling over into the next
     * season; currentSmartMediaItem must be a ShowSmartMediaItem or the cast throws.
     */
    private void incrementEpisode() {
        ShowSmartMediaItem showSmartMediaItem = (ShowSmartMediaItem) currentSmartMediaItem;
        if (showSmartMediaItem != null && showSmartMediaItem.getSeasons() != null) {
            // Example with 10 episodes in season 2: at episode 4, next is 5 and 10 <= 4 fails,
            // giving season 2 episode 5. At episode 10, next is 11 and 10 <= 10 holds, giving
            // season 3 episode 1.
            float currentEpisode = showSmartMediaItem.getWatchingEpisodeNumber();
            float nextEpisode = currentEpisode + 1;
            int currentSeason = showSmartMediaItem.getWatchingSeasonNumber();
            // Past the last episode of the season: continue with the first episode of the next season
            if (showSmartMediaItem.getSeasons().getByNumber(currentSeason).getEpisodes().size() <= nextEpisode - 1) {
                currentSeason++;
                // Seasons are taken as numbered from 1. With 2 seasons and the counter now at 3,
                // the show is at its end and nothing is changed.
                if (showSmartMediaItem.getSeasons().size() == currentSeason - 1) {
                    return;
                }
                nextEpisode = 1f;
            }

            showSmartMediaItem.setWatchingSeasonNumber(currentSeason);
            showSmartMediaItem.setWatchingEpisodeNumber(nextEpisode);
            // Progress restarts at 0. Duration and name come from getWatchingEpisode after the
            // numbers are set, falling back to 0 and an empty name when it returns null.
            showSmartMediaItem.setWatchingEpisodeProgress(0);
            showSmartMediaItem.setWatchingEpisodeDuration(showSmartMediaItem.getWatchingEpisode() != null ? showSmartMediaItem.getWatchingEpisode().getDurationInSeconds() : 0);
            String episodeName = showSmartMediaItem.getWatchingEpisode() != null ? showSmartMediaItem.getWatchingEpisode().getEpisodeName() : "";
            showSmartMediaItem.setWatchingEpisodeName(episodeName);
        }
    }

}
