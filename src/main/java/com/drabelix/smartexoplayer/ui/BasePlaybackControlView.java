package com.drabelix.smartexoplayer.ui;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.util.Util;
import com.drabelix.smartexoplayer.R;
import com.drabelix.smartexoplayer.SmartExoPlayerListener;
import com.drabelix.smartexoplayer.SmartPlayer;
import com.drabelix.smartexoplayer.utils.EndAnimatorListener;
import com.drabelix.smartexoplayer.utils.SeekbarDrawer;
import com.drabelix.smartexoplayer.utils.StartAnimatorListener;
import com.drabelix.smartexoplayer.utils.TrackSelector;
import com.drabelix.smartexoplayer.utils.VolumeControlsHelper;

import java.util.Formatter;
import java.util.Locale;

@SuppressWarnings("unused")
public abstract class BasePlaybackControlView extends FrameLayout {

    public static final int DEFAULT_FAST_FORWARD_MS = 15000;
    public static final int DEFAULT_REWIND_MS = 5000;
    public static final int DEFAULT_SHOW_DURATION_MS = 5000;

    /**
     * Within this many milliseconds of the start, "previous" moves to the prior window instead of
     * restarting.
     */
    private static final long MAX_POSITION_FOR_SEEK_TO_PREVIOUS = 3000;
    private static final int PROGRESS_BAR_MAX = 1000;
    private static final float VIEW_INVISIBLE = 0f;
    private static final float VIEW_VISIBLE = 1f;

    private View backButton;
    private long controls_animation_duration = 350;
    private boolean enabledControls;
    private boolean enabledSeek;
    private Timeline.Window currentWindow;
    private boolean dragging;
    private StringBuilder formatBuilder;
    private Formatter formatter;
    private SeekBar progressBar;
    private TextView time;
    private TextView timeCurrent;
    private ImageView playButton;
    private ImageView volumeButton;
    private ExoPlayer player;
    private int rewindMs = DEFAULT_REWIND_MS;
    private int fastForwardMs = DEFAULT_FAST_FORWARD_MS;
    private int showDurationMs = DEFAULT_SHOW_DURATION_MS;
    private SmartExoPlayerListener.VisibilityListener visibilityListener;
    private Drawable playButtonDrawable;
    private Drawable pauseButtonDrawable;
    private ComponentListener componentListener;
    private VolumeControlsHelper volumeControlsHelper;
    private TrackSelector trackSelector;
    private View tracksButton;
    private boolean trackButtonHiddenByApp;
    private TextView title;
    private boolean autoUpdateTime = true;
    private boolean autoUpdateTimeCurrent = true;
    private View viewToHide;
    private boolean autoUpdateProgress = true;
    private boolean autoUpdateSecondaryProgress = true;
    private Context mContext;
    private SmartPlayer.DaiVideoPlayerCallback daiVideoPlayerCallback;
    private SmartExoPlayerListener.ControlsClickListener controlsClickListener;
    private SmartExoPlayerListener.ControlsSeekListener controlsSeekListener;

    /**
     * These runnables are kept as fields so removeCallbacks can cancel the exact instance that was
     * posted.
     */
    private final Runnable updateProgressAction =
            new Runnable() {
                @Override
                public void run() {
                    updateProgress();
                }
            };

    private final Runnable hideAction =
            new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            };

    /**
     * Create a new instance
     *
     * @param context to be used
     */
    public BasePlaybackControlView(Context context) {
        this(context, null);
    }

    /**
     * Create a new instance
     *
     * @param context to be used
     * @param attrs   to be used
     */
    public BasePlaybackControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Create a new instance
     *
     * @param context        to be used
     * @param attrs          to be used
     * @param defStyleAttr   to be used
     */
    public BasePlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        componentListener = new ComponentListener();
        volumeControlsHelper = new VolumeControlsHelper(context);
        currentWindow = new Timeline.Window();
        formatBuilder = new StringBuilder();
        // The formatter writes into formatBuilder using the locale current at construction.
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        mContext = context;

        // Controls and seeking start enabled.
        enabledControls = true;
        enabledSeek = true;
    }

    /**
     * Add views that will be hidden/shown along with the controls
     *
     * @param viewToHide to be hidden/shown along with the controls
     */
    public void addViewsToHide(final View viewToHide) {
        this.viewToHide = viewToHide;
    }

    /**
     * Disable manual Seek bar seeking.
     * Seeking is still possible through other controls
     */
    public void disableSeekBarSeeking() {
        // Consuming every touch blocks dragging the bar entirely. setEnabledSeek(false) still
        // allows dragging but skips the seek.
        progressBar.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // This method uses progressBar directly, so initViews must have run and found a progress
        // bar first.
        progressBar.setClickable(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Player player = this.player;
        // Only key-down events are handled. Key-ups, and all keys when there is no player or
        // controls are disabled, go to the default dispatch.
        if (player == null || event.getAction() != KeyEvent.ACTION_DOWN || !enabledControls) {
            return super.dispatchKeyEvent(event);
        }
        boolean handled = true;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                fastForward();
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                rewind();
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // This toggles the player between playing and paused.
                player.setPlayWhenReady(!player.getPlayWhenReady());
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                player.setPlayWhenReady(true);
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                player.setPlayWhenReady(false);
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                next();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                previous();
                break;
            // D-pad left and right act as rewind and fast forward.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                rewind();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                fastForward();
                break;
            default:
                handled = false;
                break;
        }

        // Any handled media or D-pad key brings the controls up.
        if (handled) {
            show(true);
        }

        return handled;
    }

    /**
     * enable progress automatic updates
     */
    public void enableAutoProgress() {
        // This restores all four automatic updates that the manual setters turned off, then
        // refreshes right away.
        autoUpdateTimeCurrent = true;
        autoUpdateTime = true;
        autoUpdateProgress = true;
        autoUpdateSecondaryProgress = true;
        updateProgress();
    }

    /**
     * @return controls root view
     */
    protected abstract View getControlView();

    /**
     * @return back button
     */
    protected abstract View getBackButton();

    /**
     * animation duration to show/hide the controls
     */
    public long getControlsAnimationDuration() {
        return controls_animation_duration;
    }

    /**
     * @return current time view
     */
    protected abstract TextView getCurrentTimeView();

    /**
     * @return media router button
     */
    protected abstract MediaRouteButton getMediaRouteButton();

    /**
     * Returns the drawable used for pause buttons.
     */
    public Drawable getPauseButtonDrawable() {
        // When no custom drawable is set, the built-in icon is loaded again on every call.
        return pauseButtonDrawable != null ? pauseButtonDrawable
                : ContextCompat.getDrawable(getContext(), R.drawable.ic_pause_white_24dp);
    }

    /**
     * @return play button
     */
    protected abstract ImageView getPlayButton();

    /**
     * Returns the drawable used for play buttons.
     */
    public Drawable getPlayButtonDrawable() {
        return playButtonDrawable != null ? playButtonDrawable
                : ContextCompat.getDrawable(getContext(), R.drawable.ic_play_arrow_white_24dp);
    }

    /**
     * @return current progress
     */
    public int getProgress() {
        return progressBar.getProgress();
    }

    /**
     * @return progress bar
     */
    protected abstract SeekBar getProgressbar();

    /**
     * @return progress bar secondary progress
     */
    public int getSecondaryProgress() {
        return progressBar.getSecondaryProgress();
    }

    /**
     * @return time view
     */
    protected abstract TextView getTimeView();

    /**
     * @return title view
     */
    protected abstract TextView getTitleView();

    /**
     * @return tracks button
     */
    protected abstract View getTracksButton();

    /**
     * @return volume button
     */
    protected abstract ImageView getVolumeButton();

    /**
     * hide the view
     */
    protected abstract void hide();

    /**
     * Hide the controls
     */
    public void hideControls() {
        Log.d("BaseControls", "hideControls()");

        // Stopping the refresh loop and any pending hide prevents updates or a second hide from
        // firing during the fade-out.
        removeCallbacks(updateProgressAction);
        removeCallbacks(hideAction);

        animate()
                .alpha(VIEW_INVISIBLE)
                .setDuration(controls_animation_duration)
                .setListener(new EndAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Log.d("BaseControls", "hideControls finished");
                        // GONE is applied only after the fade ends. Until then the view still
                        // reports VISIBLE to isVisible.
                        setVisibility(View.GONE);
                    }
                });

        if (viewToHide != null) {
            viewToHide.animate()
                    .alpha(VIEW_INVISIBLE)
                    .setDuration(controls_animation_duration)
                    .setListener(new EndAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            viewToHide.setVisibility(GONE);
                        }
                    });
        }

        // The listener is told GONE immediately, before the fade finishes.
        if (visibilityListener != null) {
            visibilityListener.onPlayerUIVisibilityChange(View.GONE);
        }
    }

    /**
     * hide while obeying the passed in timeout
     */
    public void hideDeferred() {
        // The previous hide is cancelled first so at most one is pending. A duration of 0 or less
        // means the controls never auto-hide.
        removeCallbacks(hideAction);
        if (showDurationMs > 0) {
            postDelayed(hideAction, showDurationMs);
        }
    }

    /**
     * initialize the track selection dialogs with respect to the current track selector object
     */
    public void initTrackSelectionDialog(TrackSelector trackSelector) {
        this.trackSelector = trackSelector;
        trackSelector.setControlsView(this);
    }

    /**
     * Initialize the subviews
     */
    public void initViews() {
        title = getTitleView();
        timeCurrent = getCurrentTimeView();
        time = getTimeView();

        tracksButton = getTracksButton();
        if (tracksButton != null) {
            tracksButton.setOnClickListener(componentListener);
        }

        backButton = getBackButton();
        if (backButton != null) {
            backButton.setOnClickListener(componentListener);
        }

        volumeButton = getVolumeButton();
        if (volumeButton != null) {
            volumeButton.setOnClickListener(componentListener);
        }

        progressBar = getProgressbar();
        if (progressBar != null) {
            progressBar.setOnSeekBarChangeListener(componentListener);
            // Progress runs in thousandths of the duration, which progressBarValue and
            // positionValue assume.
            progressBar.setMax(PROGRESS_BAR_MAX);
        }

        playButton = getPlayButton();
        if (playButton != null) {
            playButton.setOnClickListener(componentListener);
        }
    }

    /**
     * @return true if controls are enabled, false otherwise
     */
    public boolean isEnabledControls() {
        return enabledControls;
    }

    /**
     * @return true if seek is enabled, false otherwise
     */
    public boolean isEnabledSeek() {
        return enabledSeek;
    }

    /**
     * @return is the view visible at the moment
     */
    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Called when the view is attached to a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while attached. The current volume is pushed at once so
        // the icon is correct from the start.
        volumeControlsHelper.addVolumeChangeListener(componentListener);
        volumeControlsHelper.notifyCurrentVolume();
    }

    /**
     * Called when the view is detached from a window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This unregisters so volume changes stop reaching a detached view.
        volumeControlsHelper.removeVolumeChangeListener(componentListener);
    }

    /**
     * set the animation duration in milliseconds to show/hide the controls
     */
    public void setControlsAnimationDuration(final long durationMillis) {
        controls_animation_duration = durationMillis;
    }

    /**
     * @param controlsClickListener Sets the controls click listener
     */
    public void setControlsClickListener(SmartExoPlayerListener.ControlsClickListener controlsClickListener) {
        this.controlsClickListener = controlsClickListener;
    }

    /**
     * @param controlsSeekListener Sets the controls seek listener
     */
    public void setControlsSeekListener(SmartExoPlayerListener.ControlsSeekListener controlsSeekListener) {
        this.controlsSeekListener = controlsSeekListener;
    }

    /**
     * Sets the dai seek callback
     */
    public void setDaiVideoPlayerCallback(SmartPlayer.DaiVideoPlayerCallback daiVideoPlayerCallback) {
        this.daiVideoPlayerCallback = daiVideoPlayerCallback;
    }

    /**
     * Disable/enable controls
     */
    public void setEnabledControls(boolean enabledControls) {
        this.enabledControls = enabledControls;
    }

    /**
     * Disable/enable manual seek
     */
    public void setEnabledSeek(boolean enabledSeek) {
        this.enabledSeek = enabledSeek;
    }

    /**
     * set the fast forward increment
     */
    public void setFastForwardIncrementMs(int fastForwardMs) {
        this.fastForwardMs = fastForwardMs;
    }

    /**
     * Set left time indicator, this disables automatic update of the duration time
     */
    public void setLeftTimeIndicator(String timeIndicator) {
        if (time != null) {
            // The text is only taken if the view exists. It then stops automatic duration updates
            // until enableAutoProgress is called.
            autoUpdateTime = false;
            time.setText(timeIndicator);
        }
    }

    /**
     * Set the {@link Drawable} to use for the pause button.
     */
    public void setPauseButtonDrawable(Drawable drawable) {
        pauseButtonDrawable = drawable;
    }

    /**
     * Set the {@link Drawable} to use for the play button.
     */
    public void setPlayButtonDrawable(Drawable drawable) {
        playButtonDrawable = drawable;
    }

    /**
     * Set the {@link ExoPlayer} to use.
     *
     * @param player The {@link ExoPlayer} to use.
     */
    public void setPlayer(ExoPlayer player) {
        // The listener is detached from the previous player so its events no longer drive this
        // view.
        if (this.player != null) {
            this.player.removeListener(componentListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(componentListener);
        }
        // This runs for a null player too, so the views reset to zero times and the play icon.
        updateAll();
    }

    /**
     * Sets progress value, this disables automatic update of progress
     */
    public void setProgress(int progress) {
        if (progressBar != null) {
            // Manual progress disables automatic thumb updates until enableAutoProgress is called.
            autoUpdateProgress = false;
            progressBar.setProgress(progress);
        }
    }

    /**
     * set the rewind increment
     */
    public void setRewindIncrementMs(int rewindMs) {
        this.rewindMs = rewindMs;
    }

    /**
     * Set right time indicator, this disables automatic update of the current time
     */
    public void setRightTimeIndicator(String timeIndicator) {
        if (timeCurrent != null) {
            // Manual text disables automatic current-time updates, both in updateProgress and
            // while dragging.
            autoUpdateTimeCurrent = false;
            timeCurrent.setText(timeIndicator);
        }
    }

    /**
     * Sets secondary progress value, this disables automatic update of secondary progress
     */
    public void setSecondaryProgress(int secondaryProgress) {
        if (progressBar != null) {
            // Manual secondary progress disables automatic buffered updates until
            // enableAutoProgress is called.
            autoUpdateSecondaryProgress = false;
            progressBar.setSecondaryProgress(secondaryProgress);
        }
    }

    /**
     * Set seek bar color in form of gradient
     */
    public void setSeekBarColor(String primary, String secondary, String thumb) {
        // This uses progressBar directly, so initViews must have run first. Color.parseColor
        // throws IllegalArgumentException on an unparseable thumb color.
        Drawable drawable = SeekbarDrawer.getSeekbarDrawable(progressBar.getContext(), primary, secondary);
        progressBar.setProgressDrawable(drawable);
        progressBar.getThumb().setColorFilter(Color.parseColor(thumb), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * set the duration for which the controls are shown before hiding out
     */
    public void setShowDurationMs(int showDurationMs) {
        this.showDurationMs = showDurationMs;
    }

    /**
     * Sets the top left title
     */
    public void setTitle(String title) {
        if (this.title != null) {
            this.title.setText(title);
        }
    }

    /**
     * Shows/hides track selector button by the app. While hidden by the app, the button stays
     * hidden regardless of internal changes.
     *
     * @param visible whether the track selector button should be visible.
     */
    public void setTrackSelectorVisible(boolean visible) {
        if (tracksButton != null) {
            tracksButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            // This is remembered so setTrackSelectorVisibleInternal cannot re-show a button the
            // app hid.
            trackButtonHiddenByApp = !visible;
        }
    }

    /**
     * Shows/hides track selector button internally. The button is shown when either flag is set,
     * unless it has been hidden by the app.
     *
     * @param hasTracksToChoose whether the current stream offers tracks to choose from.
     * @param suppressed whether the player has suppressed at least one track
     */
    public void setTrackSelectorVisibleInternal(boolean hasTracksToChoose, boolean suppressed) {
        if (tracksButton != null) {
            boolean showButton = hasTracksToChoose || suppressed;
            // The app's hide wins. The button shows only if tracks exist or some were suppressed,
            // and the app has not hidden it.
            tracksButton.setVisibility(showButton && !trackButtonHiddenByApp ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the {@link SmartExoPlayerListener.VisibilityListener}.
     *
     * @param listener The listener to be notified about visibility changes, or null to remove the
     *                 current listener.
     */
    public void setVisibilityListener(SmartExoPlayerListener.VisibilityListener listener) {
        visibilityListener = listener;
    }

    /**
     * hide/show volume button
     */
    public void setVolumeButtonVisible(boolean visible) {
        if (volumeButton != null) {
            volumeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * show the view
     */
    protected abstract void show();

    /**
     * The focus flag is ignored here and only calls show().
     */
    protected void show(boolean focus) {
        show();
    }

    /**
     * Show the controls
     */
    public void showControls(final int durationMillis) {
        Log.d("BaseControls", "showControls()");
        animate()
                .alpha(VIEW_VISIBLE)
                .setDuration(controls_animation_duration)
                .setListener(new StartAnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        Log.d("BaseControls", "showControls finished");
                        // Visibility must be set before updateAll, because every update method
                        // returns early unless the view is VISIBLE. This runs at animation start,
                        // not at the end.
                        setVisibility(View.VISIBLE);
                        updateAll();
                        // The duration passed here replaces showDurationMs for later hideDeferred
                        // calls too, not just this one.
                        showDurationMs = durationMillis;
                        hideDeferred();
                        if (visibilityListener != null) {
                            visibilityListener.onPlayerUIVisibilityChange(View.VISIBLE);
                        }
                    }
                });
        if (viewToHide != null) {
            viewToHide.animate()
                    .alpha(VIEW_VISIBLE)
                    .setDuration(controls_animation_duration)
                    .setListener(new StartAnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            viewToHide.setVisibility(VISIBLE);
                        }
                    });
        }
    }

    /**
     * manually update every registered ui change (title, buttons, seekbars, etc.)
     */
    public void updateAll() {
        updatePlayPauseButton();
        updateNavigation();
        updateProgress();
    }

    /**
     * Updates the progressbar
     */
    @SuppressWarnings("SuspiciousNameCombination")
    public void updateProgress() {
        // While not visible this returns before rescheduling, so the refresh loop stops until the
        // view becomes visible and updateProgress is called again.
        if (!isVisible()) {
            return;
        }

        long duration = player == null ? 0 : player.getDuration();
        long position = player == null ? 0 : player.getCurrentPosition();

        if (autoUpdateTime && time != null) {
            time.setText(stringForTime(duration));
        }
        if (!dragging && autoUpdateTimeCurrent && timeCurrent != null) {
            timeCurrent.setText(stringForTime(position));
        }
        if (!dragging && autoUpdateProgress && progressBar != null) {
            progressBar.setProgress(progressBarValue(position));
        }
        if (autoUpdateSecondaryProgress && progressBar != null) {
            // The buffered position drives the secondary progress, converted with the same
            // thousandths scale.
            long bufferedPosition = player != null ? player.getBufferedPosition() : 0;
            progressBar.setSecondaryProgress(progressBarValue(bufferedPosition));
        }

        // Remove scheduled updates.
        removeCallbacks(updateProgressAction);
        // Schedule an update if necessary.
        int playbackState = player == null ? Player.STATE_IDLE : player.getPlaybackState();
        // In IDLE or ENDED nothing is rescheduled and the refresh loop stops. onPlayerStateChanged
        // restarts it when the state changes.
        if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
            // When paused or buffering, the position is not advancing on its own, so a plain
            // one-second poll is used.
            long delayMs = 1000;
            if (player.getPlayWhenReady() && playbackState == Player.STATE_READY) {
                // Aligns the next tick with the next whole second of playback, so the displayed
                // time changes on the second. For example, position 12,300 gives 1000 - 300 = 700
                // ms, landing on 13,000.
                delayMs = 1000 - (position % 1000);
                // A tick due within 200 ms is pushed one second further so two refreshes do not
                // run almost back to back. For example, position 12,900 gives 100 ms, which
                // becomes 1,100 ms.
                if (delayMs < 200) {
                    delayMs += 1000;
                }
            }
            postDelayed(updateProgressAction, delayMs);
        }
    }

    /**
     * fast forward (seek to the current position + fast forward increment)
     */
    private void fastForward() {
        // The target is clamped to the duration so the seek does not pass the end.
        player.seekTo(Math.min(player.getCurrentPosition() + fastForwardMs, player.getDuration()));
    }

    /**
     * go to the next stream, if there is one
     */
    private void next() {
        // With no timeline there is nothing to navigate, so this returns.
        Timeline timeline = player.getCurrentTimeline();
        if (timeline == null || timeline.isEmpty()) {
            return;
        }
        int currentIndex = player.getCurrentWindowIndex();
        // This is not the last window, so it moves to the next one. On the last window only a
        // dynamic window seeks, to its default live position. Otherwise nothing happens.
        if (currentIndex < timeline.getWindowCount() - 1) {
            player.seekToDefaultPosition(currentIndex + 1);
        } else {
            timeline.getWindow(currentIndex, currentWindow, false);
            if (currentWindow.isDynamic) {
                player.seekToDefaultPosition();
            }
        }
    }

    /**
     * returns a position value out of the progressbar value according to the view's length
     *
     * @param progressBarValue The progressbar value.
     * @return A position value in milliseconds.
     */
    private long positionValue(int progressBarValue) {
        long duration = player == null ? C.TIME_UNSET : player.getDuration();
        // This is the inverse of progressBarValue. Multiplying before dividing keeps precision.
        // For example, progress 250 of a 120,000 ms duration gives 30,000 ms. An unset duration
        // yields 0.
        return duration == C.TIME_UNSET ? 0 : (duration * progressBarValue) / PROGRESS_BAR_MAX;
    }

    /**
     * go to the previous stream, if there is one
     */
    private void previous() {
        Timeline timeline = player.getCurrentTimeline();
        if (timeline == null || timeline.isEmpty()) {
            return;
        }
        int currentIndex = player.getCurrentWindowIndex();
        // This fills the reused currentWindow instance instead of allocating a new one.
        timeline.getWindow(currentIndex, currentWindow);
        // This jumps to the previous window only within the first 3,000 ms, or when the window is
        // live and not seekable. Otherwise the current window restarts at 0. On the first window
        // it always restarts.
        if (currentIndex > 0 && (player.getCurrentPosition() <= MAX_POSITION_FOR_SEEK_TO_PREVIOUS
                || (currentWindow.isDynamic && !currentWindow.isSeekable))) {
            player.seekToDefaultPosition(currentIndex - 1);
        } else {
            player.seekTo(0);
        }
    }

    /**
     * returns the progressbar value according to a position value and the view's length
     *
     * @param time The position value.
     * @return A progressbar value.
     */
    private int progressBarValue(long time) {
        long duration = player == null ? C.TIME_UNSET : player.getDuration();
        // A duration that is unset or zero maps to 0 to avoid dividing by it. For example, 30,000
        // ms of a 120,000 ms duration gives 30,000 * 1000 / 120,000 = 250.
        return duration == C.TIME_UNSET || duration == 0 ? 0
                : (int) ((time * PROGRESS_BAR_MAX) / duration);
    }

    /**
     * rewind (seek to the current position - rewind increment)
     */
    private void rewind() {
        // The target is clamped at 0 so rewinding near the start lands at the beginning.
        player.seekTo(Math.max(player.getCurrentPosition() - rewindMs, 0));
    }

    /**
     * change the view enabled state and set visible alpha
     *
     * @param enabled Boolean that indicates if the view is enabled, false otherwise
     * @param view    view to be changed
     */
    private void setButtonEnabled(boolean enabled, View view) {
        view.setEnabled(enabled);
        // On SDK 11 and above a disabled control is dimmed to 0.3 alpha but kept visible. Older
        // versions hide it while keeping its layout space.
        if (Util.SDK_INT >= 11) {
            view.setAlpha(enabled ? VIEW_VISIBLE : 0.3f);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void showVolumeControls() {
        volumeControlsHelper.showVolumeControls();
    }

    /**
     * @param timeMs The time to be converted.
     * @return The time formatted as [h:]mm:ss.
     */
    private String stringForTime(long timeMs) {
        if (timeMs == C.TIME_UNSET) {
            timeMs = 0;
        }
        // Adding 500 rounds to the nearest second instead of truncating. For example, 1,499 ms
        // gives 1 s and 1,500 ms gives 2 s.
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // The formatter appends to the shared formatBuilder, so it is cleared before every call.
        formatBuilder.setLength(0);
        // Hours appear only when non-zero. For example, 3,725,000 ms gives 1:02:05 and 125,000 ms
        // gives 02:05.
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Updates the navigation related views
     */
    private void updateNavigation() {
        if (!isVisible()) {
            return;
        }

        Timeline timeline = player != null ? player.getCurrentTimeline() : null;
        // The bar is disabled when there is no timeline or the current window cannot be seeked.
        boolean isSeekable = timeline != null && player.isCurrentWindowSeekable();

        if (progressBar != null) {
            progressBar.setEnabled(isSeekable);
        }
    }

    /**
     * Updates the views related to playing and pausing state
     */
    private void updatePlayPauseButton() {
        if (!isVisible()) {
            return;
        }

        boolean playing = player != null && player.getPlayWhenReady();
        if (playButton != null) {
            playButton.setImageDrawable(playing ? getPauseButtonDrawable() : getPlayButtonDrawable());
            playButton.setContentDescription(getResources().getString(playing
                    ? R.string.exo_controls_pause_description : R.string.exo_controls_play_description));
        }
    }

    /**
     * Listener for player events, seek bar changes, control clicks and volume changes
     */
    public final class ComponentListener implements Player.EventListener, SeekBar.OnSeekBarChangeListener,
            View.OnClickListener, VolumeControlsHelper.VolumeChangeListener {

        /**
         * called when the user clicks on a control
         *
         * @param v The clicked view.
         */
        @Override
        public void onClick(View v) {
            boolean enableHideDeferred = true;
            if (enabledControls) {
                if (playButton == v) {
                    if (player != null) {
                        // This holds the target state. Pausing asks onPlayerControlClickPause and
                        // playing asks onPlayerControlClickPlay.
                        boolean playPauseState = !player.getPlayWhenReady();
                        boolean playPauseHandled = false;
                        if (controlsClickListener != null) {
                            if (!playPauseState) {
                                playPauseHandled = controlsClickListener.onPlayerControlClickPause();
                            } else {
                                playPauseHandled = controlsClickListener.onPlayerControlClickPlay();
                            }
                        }
                        // A listener returning true takes over the action, and the player is left
                        // unchanged.
                        if (!playPauseHandled) {
                            player.setPlayWhenReady(playPauseState);
                        }
                    }
                } else if (volumeButton == v) {
                    boolean handled = false;
                    if (controlsClickListener != null) {
                        handled = controlsClickListener.onPlayerControlClickVolume();
                    }
                    if (!handled) {
                        showVolumeControls();
                    }
                    // Volume and tracks clicks do not arm a new hide timer, so opening their
                    // controls does not restart the countdown.
                    enableHideDeferred = false;
                } else if (tracksButton == v) {
                    boolean handled = false;
                    if (controlsClickListener != null) {
                        handled = controlsClickListener.onPlayerControlClickTracks();
                    }
                    if (!handled && trackSelector != null) {
                        trackSelector.onPlayerControlClickTracks();
                    }
                    enableHideDeferred = false;
                } else if (backButton == v) {
                    if (controlsClickListener != null) {
                        controlsClickListener.onPlayerControlClickBack();
                    }
                }
            }
            // This also runs when controls are disabled, so any click still re-arms auto-hide.
            if (enableHideDeferred) {
                hideDeferred();
            }
        }

        /**
         * called when the loading of the player changes
         *
         * @param isLoading Whether the player is currently loading.
         */
        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        /**
         * called when the playback params of the player changes
         *
         * @param playbackParameters The currently active playback parameters.
         */
        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        /**
         * called when the player occurs an error
         *
         * @param error The error that occured.
         */
        @Override
        public void onPlayerError(ExoPlaybackException error) {
        }

        /**
         * called when the player state changes
         *
         * @param playWhenReady Whether playback will proceed when ready.
         * @param playbackState The new {@link ExoPlayer Player state}.
         */
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updatePlayPauseButton();
            updateProgress();
        }

        /**
         * called when the play position of the player discontinues
         */
        @Override
        public void onPositionDiscontinuity(int reason) {
            updateNavigation();
            updateProgress();
        }

        /**
         * called when the seekbar is dragged
         *
         * @param seekBar  The SeekBar whose progress has changed.
         * @param progress The current progress level. This will be in the range 0..max where max
         *                 was set by {@link ProgressBar#setMax(int)}. (The default value for max is 100.)
         * @param fromUser True if the progress change was initiated by the user.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags are handled. updateProgress sets progress programmatically with
            // fromUser false, so its own writes are not echoed to listeners.
            if (fromUser) {
                if (autoUpdateTimeCurrent && timeCurrent != null) {
                    timeCurrent.setText(stringForTime(positionValue(progress)));
                }
                if (controlsSeekListener != null) {
                    controlsSeekListener.onPlayerControlSeeking(positionValue(progress), progress);
                }
            }
        }

        /**
         * called when the repeat mode of the player changes
         */
        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        /**
         * called when the seek of the player is processed
         */
        @Override
        public void onSeekProcessed() {

        }

        /**
         * called when the shuffle mode of the player changes
         *
         * @param shuffleModeEnabled Whether shuffling of windows is enabled.
         */
        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        /**
         * called when the tracking of the seekbar is beginning
         *
         * @param seekBar The SeekBar in which the touch gesture began.
         */
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Pending auto-hide is cancelled so the controls stay up during the drag.
            removeCallbacks(hideAction);
            // While dragging, updateProgress leaves the thumb and current time alone so the user's
            // position is not overwritten. Total time and buffered progress keep updating.
            dragging = true;
            if (controlsSeekListener != null) {
                int progress = seekBar.getProgress();
                controlsSeekListener.onPlayerControlStartSeeking(positionValue(progress), progress);
            }
        }

        /**
         * called when the tracking of the seekbar is ended
         *
         * @param seekBar The SeekBar in which the touch gesture began.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The flag is cleared first so the next updateProgress may write the thumb again.
            dragging = false;
            // If seeking is disabled
            // Then reset the progressbar to its last position without seeking
            if (enabledSeek) {
                int progress = seekBar.getProgress();
                if (daiVideoPlayerCallback != null) {
                    // The callback is notified before the player seeks, both with the same
                    // converted position in the current window.
                    daiVideoPlayerCallback.onDaiSeek(player.getCurrentWindowIndex(), positionValue(progress));
                }
                if (player != null) {
                    player.seekTo(player.getCurrentWindowIndex(), positionValue(progress));
                }
                // Auto-hide is re-armed only after a real seek. When seeking is disabled, the hide
                // cancelled at drag start is not rescheduled here.
                hideDeferred();
                if (controlsSeekListener != null) {
                    controlsSeekListener.onPlayerControlStopSeeking(positionValue(progress), progress);
                }
            } else {
                updateProgress();
            }
        }

        /**
         * called when the timeline of the player changes
         *
         * @param timeline The latest timeline. Never null, but may be empty.
         * @param reason   The {@link Player.TimelineChangeReason} responsible for this timeline change.
         */
        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            updateNavigation();
            updateProgress();
        }

        /**
         * called when the tracks of the player change
         *
         * @param trackGroups    The available tracks. Never null, but may be of length zero.
         * @param trackSelection The track selections for each renderer. Never null.
         */
        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelection) {
        }

        /**
         * called when the volume changes
         *
         * @param currentVolume The current volume of the stream
         * @param minVolume     The minimum volume of the stream
         * @param maxVolume     The maximum volume of the stream
         */
        @Override
        public void onVolumeChanged(int currentVolume, int minVolume, int maxVolume) {
            if (volumeButton == null) {
                return;
            }
            // The level is the volume as a percentage of the maximum. For example, 7 of 15 gives
            // 700 / 15 = 46.
            volumeButton.getDrawable().setLevel((currentVolume * 100) / (maxVolume));
        }
    }
}
