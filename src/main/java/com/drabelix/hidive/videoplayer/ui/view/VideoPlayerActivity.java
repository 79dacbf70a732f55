/*
 * Plays a media item passed in the launch intent in full-screen landscape, hands player work to
 * the injected view model, and returns the item with its updated position as the activity result.
 * In onCreate, a live item that is not catch-up first asks LiveManager for the programme guide.
 * epgData then sets the current and next programmes before startVideo hands the item to the view
 * model; other items start at once. Player control callbacks drive pause, play, track choice and
 * seeking, and on larger screens pausing overlays a binge-watching fragment. A next-item fragment,
 * gated by the showNext and shown flags, can advance a show to its next episode through
 * playNextMediaItem. A connectivity receiver, live between onStart and onStop, pauses playback
 * when the network drops.
 */
package com.drabelix.hidive.videoplayer.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindBool;
import butterknife.BindString;
import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.drabelix.hidive.R;
import com.drabelix.hidive.bingewatching.ui.view.BingeWatchingFragment;
import com.drabelix.hidive.databinding.ActivityVideoplayerBinding;
import com.drabelix.hidive.global.api.smartModel.dashboard.EpisodeSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.ShowSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.guide.GuideSmartItem;
import com.drabelix.hidive.global.api.smartModel.live.LiveSmartMediaItem;
import com.drabelix.hidive.global.di.DaggerApplication;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.global.ui.view.BaseActivity;
import com.drabelix.hidive.global.util.MediaType;
import com.drabelix.hidive.global.util.network.NetworkStateListener;
import com.drabelix.hidive.global.util.network.NetworkStateReceiver;
import com.drabelix.hidive.live.manager.LiveManager;
import com.drabelix.hidive.videoplayer.di.DaggerVideoPlayerComponent;
import com.drabelix.hidive.videoplayer.di.VideoPlayerComponent;
import com.drabelix.hidive.videoplayer.di.VideoPlayerModule;
import com.drabelix.hidive.videoplayer.ui.viewmodel.VideoPlayerViewModel;
import com.drabelix.smartexoplayer.SmartExoPlayerListener;
import com.drabelix.smartexoplayer.ads.VideoPlayerWithAdPlayback;
import com.drabelix.smartexoplayer.model.TrackInfo;
import com.drabelix.smartexoplayer.ui.SmartExoPlayerView;

import java.util.List;

import javax.inject.Inject;

@SuppressWarnings("CanBeFinal")
public class VideoPlayerActivity extends BaseActivity implements VideoPlayerView,
        NetworkStateListener, LiveManager.LiveManagerListener, SmartExoPlayerListener.ControlsClickListener, SmartExoPlayerListener.ControlsSeekListener, SmartExoPlayerListener.StateListener {

    /**
     * Bundle key for the playback position in whole seconds, written in onSaveInstanceState and
     * read back in onRestoreInstanceState.
     */
    private static final String VIDEO_POSITION = "video_position";
    /**
     * Tag under which the binge-watching fragment is added to the pause screen container.
     */
    private static final String fragment_binge_watching = "fragment_binge_watching";
    /**
     * Tag for the next-item fragment; onCreate uses it to find a fragment the fragment manager
     * restored and to reattach its callback.
     */
    private static final String fragment_next_item = "fragment_next_item";

    @Inject
    VideoPlayerViewModel viewModel;

    @BindView(R.id.exoplayer_view)
    SmartExoPlayerView smartExoPlayerView;

    @BindView(R.id.content)
    RelativeLayout content;

    @BindView(R.id.bingeBackAlpha)
    View bingeBackAlpha;

    @BindView(R.id.videoPlayerWithAdPlayback)
    VideoPlayerWithAdPlayback videoPlayerWithAdPlayback;

    /**
     * True on portrait-only devices; when set, the binge-watching overlay is never shown or
     * hidden.
     */
    @BindBool(R.bool.portrait_only)
    boolean smartPhone;

    /**
     * Key under which the item arrives in the intent, goes into fragment arguments, and is
     * returned in the result intent.
     */
    @BindString(R.string.extra_media)
    String extraMedia;

    @BindString(R.string.extra_next_media)
    String extraNextMedia;

    private VideoPlayerComponent component;
    private SmartMediaItem mediaItem;

    private BingeWatchingFragment bingeWatchingFragment;
    private NextMediaItemFragment nextMediaItemFragment;
    private TemplateColors templateColors;

    /**
     * Set once the next-item fragment has been shown so later non-forced calls return early;
     * playNextMediaItem resets it. showNext must be true for any next-item fragment to appear.
     */
    private boolean shown = false;
    private boolean showNext = false;
    private Snackbar activeSnackbar;
    /**
     * True between onPause and onResume; while set, getActivityContext returns null.
     */
    private boolean isAfterActivityPause;
    private NetworkStateReceiver networkStateReceiver;

    /**
     * Builds the component on first call and caches it, so repeated calls reuse the same graph.
     */
    private VideoPlayerComponent component() {
        if (component == null) {
            component = DaggerVideoPlayerComponent.builder()
                    .rootComponent(((DaggerApplication) getApplication()).getComponent())
                    .videoPlayerModule(new VideoPlayerModule(this,
                            ((DaggerApplication) getApplication()).getNewSmartApi(),
                            ((DaggerApplication) getApplication()).getTemplateColors()))
                    .build();
        }

        return component;
    }

    /**
     * Returns the first guide entry flagged live, or null when none is; for [past, live, next] it
     * returns index 1.
     */
    private GuideSmartItem getEpgItem(List<GuideSmartItem> epgItems) {
        for (int i = 0; i < epgItems.size(); i++)
            if (epgItems.get(i).isLive()) {
                try {
                    return epgItems.get(i);
                } catch (IndexOutOfBoundsException e) {
                    return null;
                }
            }

        return null;
    }

    /**
     * Returns the entry right after the first live one. For [past, live, next] the loop stops at
     * 1, ++i makes 2, and "next" is returned. If the live entry is last, get throws and null is
     * returned, so the next programme is left null.
     */
    private GuideSmartItem getNextEpgItem(List<GuideSmartItem> epgItems) {
        for (int i = 0; i < epgItems.size(); i++)
            if (epgItems.get(i).isLive()) {
                try {
                    return epgItems.get(++i);
                } catch (IndexOutOfBoundsException e) {
                    return null;
                }
            }
            
        return null;
    }

    /**
     * True for a programme that carries its own link (the guide's detail puts a past programme's
     * catch-up link on it).
     */
    private boolean isCatchup() {
        // Casts mediaItem to a live item; onCreate reaches this only after the live-type check,
        // through the short-circuit &&.
        GuideSmartItem program = ((LiveSmartMediaItem) mediaItem).getCurrentProgram();
        return program != null && program.getStreamUrl() != null;
    }

    @SuppressWarnings("deprecation")
    private void hideSystemUI() {
        // The layout flags lay content out behind the system bars and hide the status bar; from
        // KitKat the navigation bar is also hidden, and sticky immersive mode lets a swipe reveal
        // the bars only briefly. onResume calls this so full screen returns after the activity
        // comes back.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;

        // KITKAT or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Does nothing for non-show items or when there is no next episode; otherwise it moves the
     * watching position to the next episode with progress 0.
     */
    private void incrementEpisode() {
        if (!(mediaItem instanceof ShowSmartMediaItem)) {
            return;
        }

        ShowSmartMediaItem showSmartMediaItem = (ShowSmartMediaItem) mediaItem;

        EpisodeSmartMediaItem newEpisode = showSmartMediaItem.getNextEpisode();

        if (newEpisode == null) {
            return;
        }

        showSmartMediaItem.setWatchingSeasonNumber(newEpisode.getSeasonNumber());
        showSmartMediaItem.setWatchingEpisodeNumber(newEpisode.getEpisodeNumber());
        showSmartMediaItem.setWatchingEpisodeProgress(0);
        // Duration and name are read through getWatchingEpisode only after the season and episode
        // numbers are set above, so these lines must stay after those setters.
        showSmartMediaItem.setWatchingEpisodeDuration(showSmartMediaItem.getWatchingEpisode().getDurationInSeconds());
        showSmartMediaItem.setWatchingEpisodeName(showSmartMediaItem.getWatchingEpisode().getEpisodeName());
    }

    /**
     * The receiver gets this activity as its listener, so connectionFound and connectionLost are
     * called back here; onStop unregisters it.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        networkStateReceiver = new NetworkStateReceiver(this);
        registerReceiver(networkStateReceiver, intentFilter);
    }

    private void startShowingNext() {
        showNext = true;
    }

    /**
     * Lazily creates the binge-watching fragment so later isAdded and isVisible checks have an
     * instance, then passes the item to the view model.
     */
    private void startVideo() {
        if (bingeWatchingFragment == null)
            bingeWatchingFragment = new BingeWatchingFragment();

        viewModel.setData(mediaItem);
    }

    private void unregisterReceiver() {
        unregisterReceiver(networkStateReceiver);
    }


    @Override
    public void connectionFound() {
        // Only hides the layer; playback stays paused until the user resumes it.
        viewModel.hideNoConnectionLayer();
    }

    @Override
    public void connectionLost() {
        // Both pause calls run before the no-connection layer is shown.
        viewModel.pause();
        viewModel.pauseVideo();
        viewModel.showNoConnectionLayer();
    }

    /**
     * Empty lists are ignored. In that case live playback never starts.
     */
    @Override
    public void epgData(List<GuideSmartItem> epg) {
        if (epg == null || epg.isEmpty())
            return;

        ((LiveSmartMediaItem) mediaItem).setCurrentProgram(getEpgItem(epg));
        ((LiveSmartMediaItem) mediaItem).setNextProgram(getNextEpgItem(epg));
        // Runs only after both programmes are set, so the view model receives the item with its
        // guide data.
        startVideo();
    }

    @Override
    public void error(String errorMessage) {
        // While paused, errors are dropped and any current snackbar is kept.
        if (isPaused()) {
            return;
        }

        // Any earlier snackbar is dismissed first, so at most one is held; a null message only
        // clears it.
        if (activeSnackbar != null) {
            activeSnackbar.dismiss();
            activeSnackbar = null;
        }

        if (errorMessage == null) {
            return;
        }

        if (content != null) {
            // An indefinite snackbar stays until OK is tapped or the next error call replaces it;
            // its text may wrap to four lines.
            activeSnackbar = Snackbar.make(content, errorMessage, Snackbar.LENGTH_INDEFINITE);

            View snackBarView = activeSnackbar.getView();

            TextView mainTextView = snackBarView.findViewById(R.id.snackbar_text);

            if (mainTextView != null) {
                mainTextView.setMaxLines(4);
            }

            activeSnackbar.setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activeSnackbar != null) {
                        activeSnackbar.dismiss();
                    }
                }
            });
            activeSnackbar.setActionTextColor(Color.parseColor(templateColors.getAccent()));
            activeSnackbar.show();
        }
    }

    @Override
    public Context getActivityContext() {
        // A null return lets callers tell that the activity has left the foreground.
        if (isAfterActivityPause)
            return null;
        return this;
    }

    @Override
    public void getEpg() {
        // A catch-up programme plays its own link to the end; the programme on air does not
        // replace it.
        if (isCatchup())
            return;
        // LiveManager calls epgData back on this activity with the guide it fetched.
        LiveManager.getInstance().getEpgData((LiveSmartMediaItem) mediaItem, this);
    }

    @Override
    public SmartExoPlayerView getExoView() {
        return smartExoPlayerView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_videoplayer;
    }

    @Override
    public VideoPlayerWithAdPlayback getVideoPlayerWithAdPlayback() {
        return videoPlayerWithAdPlayback;
    }

    @Override
    public Boolean hasNextEpisode() {
        // True only for shows whose next episode exists; live and other items always give false.
        return mediaItem instanceof ShowSmartMediaItem &&
                ((ShowSmartMediaItem) mediaItem).getNextEpisode() != null;
    }

    @Override
    public void hideBingeWatchingFragment() {
        if (smartPhone)
            return;

        // Acts only when the fragment is added. It unlocks control auto-hide, force-shows the
        // next-item fragment (still gated by showNext), hides the backdrop and removes the
        // fragment.
        if (bingeWatchingFragment != null && bingeWatchingFragment.isAdded()) {
            smartExoPlayerView.setCantHideControls(false);
            showNextMediaItemFragment(true);
            viewModel.setBingeWatchingBackgroundAlpha(View.GONE);
            getSupportFragmentManager().beginTransaction().remove(bingeWatchingFragment).commit();
        }
    }

    @Override
    public void hideNextMediaItemFragment() {
        if (nextMediaItemFragment == null) {
            return;
        }

        // commitAllowingStateLoss lets the hide go through even after the activity state has been
        // saved.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .hide(nextMediaItemFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void inflateAndBindData() {
        // Inflates through data binding and binds the view model to the layout before the content
        // view is set.
        ActivityVideoplayerBinding binding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), null, false);
        setContentView(binding.getRoot());
        binding.setViewModel(viewModel);
    }

    @Override
    protected void loadExtras(Bundle extras) {

    }

    @Override
    public void onBackPressed() {
        // Back acts like the player's back control, so the result intent is always set before
        // finishing.
        onPlayerControlClickBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so viewModel is already set when the base class
        // starts.
        component().inject(this);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        isAfterActivityPause = false;

        templateColors = ((DaggerApplication) getApplication()).getTemplateColors();

        LiveManager.getInstance().initManager(((DaggerApplication) getApplication()).getSmartApi());

        smartExoPlayerView.setControlClickListener(this);
        smartExoPlayerView.setControlSeekListener(this);
        smartExoPlayerView.setStateListener(this);

        smartExoPlayerView.setSeekBarColor(templateColors.getAccent(), templateColors.getWhite(), templateColors.getAccent());
        smartExoPlayerView.setProgressBarColor(templateColors.getAccent());

        // The item arrives serialized; this activity changes its copy and sends it back in the
        // result.
        mediaItem = (SmartMediaItem) getIntent().getSerializableExtra(extraMedia);

        boolean isLive = MediaType.Live.equals(mediaItem.getType());

        nextMediaItemFragment = (NextMediaItemFragment) getSupportFragmentManager()
                .findFragmentByTag(fragment_next_item);

        if (nextMediaItemFragment != null) {
            nextMediaItemFragment.setVideoPlayerView(this);
        }

        // A show with no watching episode gets one started before playback begins.
        if (MediaType.Show.equals(mediaItem.getType()) &&
                ((ShowSmartMediaItem) mediaItem).getWatchingEpisode() == null) {
            ((ShowSmartMediaItem) mediaItem).startWatching();
        }

        // A live item that is not catch-up waits for the guide through epgData; catch-up and
        // on-demand items start at once.
        if (isLive && !isCatchup())
            getEpg();
        else
            startVideo();
    }

    @Override
    protected void onDestroy() {
        // Timers are stopped before the player is released.
        viewModel.destroyTimers();
        viewModel.releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        isAfterActivityPause = true;
        viewModel.pauseVideo();
    }

    @Override
    public void onPlayerControlClickBack() {
        // A finished video returns with position 0; otherwise the current position is saved.
        if (viewModel.getVideoFinished()) {
            videoFinished();
        } else {
            videoStoppped();
        }
    }

    @Override
    public boolean onPlayerControlClickPause() {
        viewModel.pause();
        // The overlay appears only on non-phone screens for non-live items, and only if it is not
        // already visible; the controls are pinned either way.
        if (!smartPhone && !mediaItem.getType().equals(MediaType.Live.getType())) {
            if (bingeWatchingFragment == null || !bingeWatchingFragment.isVisible()) {
                showBingeWatchingFragment();
            }
        }
        smartExoPlayerView.doNotHideControls();
        return false;
    }

    @Override
    public boolean onPlayerControlClickPlay() {
        smartExoPlayerView.hideControlsDelayed();
        viewModel.play();
        if (bingeWatchingFragment != null && bingeWatchingFragment.isVisible()) {
            hideBingeWatchingFragment();
        }
        return false;
    }

    @Override
    public boolean onPlayerControlClickTracks() {
        // Show caption options only when audio tracks are available and playback has started
        if (findViewById(R.id.captions_container) != null &&
                viewModel.getAudios() != null &&
                !viewModel.getAudios().isEmpty() &&
                !(viewModel.getCurrentPlayerTime() <= 1)) {
            // Playback pauses while the caption fragment is open; the view model receives the
            // selection as the listener.
            viewModel.pauseVideo();

            CaptionSelectionFragment captionsFragment = new CaptionSelectionFragment();

            captionsFragment.setAudios(
                    viewModel.getAudios(),
                    viewModel.getSelectedAudio(),
                    viewModel.getInitialAudio());

            captionsFragment.setSubtitles(
                    viewModel.getSubtitles(),
                    viewModel.getSelectedSubtitle(),
                    viewModel.getInitialSubtitle());

            captionsFragment.setCaptionSelectionListener(viewModel);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.captions_container, captionsFragment)
                    .commit();
        }

        // Returns true whether or not the fragment opened.
        return true;
    }

    @Override
    public boolean onPlayerControlClickVolume() {
        return false;
    }

    @Override
    public void onPlayerControlSeeking(long position, int duration) {
        Log.d("VideoPlayerActivity", "onPlayerControlSeeking(" + position + ", " + duration + ")");
        // Forwards every seek update; start and stop seeking do nothing.
        viewModel.seekToProgress(position);
    }

    @Override
    public void onPlayerControlStartSeeking(long position, int duration) {

    }

    @Override
    public void onPlayerControlStopSeeking(long position, int duration) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState == null) {
            return;
        }

        // The default of -1 marks a missing key, so a saved position of 0 is still applied.
        int position = savedInstanceState.getInt(VIDEO_POSITION, -1);

        if (position >= 0) {
            viewModel.setSavedProgress(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isAfterActivityPause = false;
        viewModel.resumeVideo();
        hideSystemUI();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Converts milliseconds to whole seconds: 83500 ms is stored as 83.
        outState.putInt(VIDEO_POSITION, viewModel.getCurrentTime() / 1000);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while the activity is started, matching the unregister in onStop.
        registerReceiver();
    }

    @Override
    protected void onStop() {
        unregisterReceiver();
        super.onStop();
    }

    @Override
    public void playNextMediaItem() {
        hideNextMediaItemFragment();

        // Without a next-item fragment, this falls back to the binge-watching overlay.
        if (nextMediaItemFragment == null) {
            showBingeWatchingFragment();
            return;
        }

        getSupportFragmentManager().beginTransaction().remove(nextMediaItemFragment).commit();
        nextMediaItemFragment = null;
        // The fragment is removed and the episode advanced before the flags reset, so a new
        // next-item fragment can appear for the new episode.
        incrementEpisode();

        shown = false;
        showNext = false;

        viewModel.setSavedProgress(0);

        // Marks the current video finished if it is not already, then releases the player and
        // restarts it with the advanced item from progress 0.
        if (!viewModel.getVideoFinished()) {
            viewModel.finished();
        }

        viewModel.releasePlayer();
        viewModel.setData(mediaItem);
        viewModel.restartVideo(getApplicationContext(), videoPlayerWithAdPlayback);
    }

    public void playVideo() {
        viewModel.resumeVideo();
    }

    @Override
    public void playerStateBuffering() {
        viewModel.onBufferingStarted();
    }

    @Override
    public void playerStateEnded() {
        viewModel.onBufferingEnded(false);
    }

    @Override
    public void playerStateReady() {
        viewModel.onBufferingEnded(true);

    }

    @Override
    public void playerTracksChanged(List<TrackInfo> list) {

    }

    @Override
    protected void reloadContent() {

    }

    @Override
    public void setShowNext(boolean booleanShow) {
        showNext = booleanShow;
    }


    @Override
    public void setShown(boolean booleanShown) {
        shown = booleanShown;
    }

    @Override
    public void showBingeWatchingFragment() {
        if (smartPhone)
            return;

        if (bingeWatchingFragment == null)
            bingeWatchingFragment = new BingeWatchingFragment();

        // Removes an already added instance first, so the fragment is re-added with fresh
        // arguments rather than added twice.
        hideBingeWatchingFragment();

        Bundle args = new Bundle();
        args.putSerializable(extraMedia, mediaItem);

        if (hasNextEpisode()) {
            // The next episode is passed only when one exists.
            args.putSerializable(extraNextMedia, ((ShowSmartMediaItem) mediaItem).getNextEpisode());
        }

        smartExoPlayerView.setCantHideControls(true);
        viewModel.setBingeWatchingBackgroundAlpha(View.VISIBLE);

        bingeWatchingFragment.setArguments(args);
        
        FragmentManager manager = getSupportFragmentManager();

        manager.beginTransaction()
                .add(R.id.pauseScreen, bingeWatchingFragment, fragment_binge_watching)
                .commit();

        // Runs the add at once, so isAdded and isVisible checks right after see the fragment.
        manager.executePendingTransactions();
    }

    @Override
    public void showNextMediaItemFragment(boolean forceShow) {
        // Gates, in order: showNext must be set, shown blocks the call unless forced, and the UI
        // must be available.
        if (!showNext) {
            return;
        }

        if (!forceShow && shown) {
            return;
        }

        if (!isAvailableForUI())
            return;

        // Set before the next-item checks, so a call that finds no next episode or programme still
        // blocks later non-forced calls.
        shown = true;

        FragmentManager manager = getSupportFragmentManager();

        Bundle args = new Bundle();

        args.putSerializable(extraMedia, mediaItem);

        if (manager.findFragmentByTag(fragment_next_item) == null) {
            if (!MediaType.Live.equals(mediaItem.getType())) {
                ((ShowSmartMediaItem) mediaItem).setWatchingEpisodeDuration(viewModel.getDuration() / 1000);
                if (!hasNextEpisode()) {
                    return;
                }
            } else {
                if (((LiveSmartMediaItem) mediaItem).getNextProgram() == null) {
                    return;
                }
            }

            nextMediaItemFragment = new NextMediaItemFragment();
            nextMediaItemFragment.setArguments(args);

            manager.beginTransaction().add(R.id.nextFragment, nextMediaItemFragment, fragment_next_item).commit();
        }

        // If the tagged fragment is already visible, nothing more is done.
        if (manager.findFragmentByTag(fragment_next_item) != null && manager.findFragmentByTag(fragment_next_item).isVisible()) {
            return;
        }

        hideNextMediaItemFragment();

        // Falls back to the fragment found by tag when this field was not set here, such as after
        // recreation.
        if (nextMediaItemFragment == null) {
            nextMediaItemFragment = (NextMediaItemFragment) manager.findFragmentByTag(fragment_next_item);
        }

        nextMediaItemFragment.setVideoPlayerView(this);

        Handler handler = new Handler(getMainLooper());

        // The show is posted to the main looper, so it runs in a later main-thread pass, not
        // inside this call; it re-checks the field there.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (nextMediaItemFragment != null) {
                    manager.beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .show(nextMediaItemFragment)
                            .commit();
                    manager.executePendingTransactions();
                }
            }
        });
    }

    @Override
    public void updateSeconds(int seconds) {
        if (nextMediaItemFragment == null) {
            return;
        }

        // Forwards the countdown to the next-item fragment when one exists.
        nextMediaItemFragment.updateSeconds(seconds);
    }

    @Override
    public void videoFinished() {
        Intent result = new Intent();
        // A finished item is returned with position 0, so it does not resume mid-video.
        mediaItem.setPositionInSeconds(0);
        result.putExtra(extraMedia, mediaItem);
        setResult(RESULT_OK, result);
        finish();
    }

    public void videoStoppped() {
        viewModel.pause();
        Intent result = new Intent();
        // Position and duration are stored in seconds, converted from the player's milliseconds.
        mediaItem.setPositionInSeconds(viewModel.getCurrentTime() / 1000);
        mediaItem.setDurationInSeconds(viewModel.getDuration() / 1000);
        result.putExtra(extraMedia, mediaItem);
        setResult(RESULT_OK, result);
        finish();
    }
}
