/*
 * A FrameLayout that hosts an ExoPlayer video surface, a subtitle view, a buffering spinner,
 * overlays and a replaceable playback control view, and it forwards most control settings to that
 * control view. Construction reads XML attributes, inflates and binds the layout, styles
 * subtitles, inserts a SurfaceView and builds the default controls. setPlayer then attaches a
 * SimpleExoPlayer and registers one inner listener for state, video-size, first-frame, cue and
 * track events. That listener drives the spinner, the shutter, the aspect ratio and the track list
 * sent to a TrackSelector and a state listener. Once updateProgress is called, a self-reposting
 * runnable reports the playback position to a progress listener every 200 ms.
 */
package com.drabelix.smartexoplayer.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.MediaRouteButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.video.VideoListener;
import com.drabelix.smartexoplayer.R;
import com.drabelix.smartexoplayer.R2;
import com.drabelix.smartexoplayer.SmartExoPlayerListener;
import com.drabelix.smartexoplayer.SmartPlayer;
import com.drabelix.smartexoplayer.exception.SmartExoPlayerPlaybackException;
import com.drabelix.smartexoplayer.model.TrackInfo;
import com.drabelix.smartexoplayer.style.TrackSelectorStyle;
import com.drabelix.smartexoplayer.utils.TrackSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public final class SmartExoPlayerView extends FrameLayout {

    /**
     * Delay between position reports in the updateProgress loop, so a progress listener gets about
     * five calls per second.
     */
    private static final long timeUpdateDelayMs = 200;

    @BindView(R2.id.progress)
    ProgressBar progressBar;
    @BindView(R2.id.subtitles)
    SubtitleView subtitleLayout;
    @BindView(R2.id.shutter)
    View shutterView;
    @BindView(R2.id.video_frame)
    AspectRatioFrameLayout layout;
    @BindView(R2.id.overlay)
    View overlay;
    @BindView(R2.id.ad_overlay)
    FrameLayout adOverlay;

    /**
     * As constructed this is always a SurfaceView, placed as the first child of the aspect-ratio
     * frame.
     */
    private final View surfaceView;
    /**
     * One instance receives player, video and text callbacks; setPlayer uses the same reference to
     * unregister it from a previous player.
     */
    private final ComponentListener componentListener;
    /**
     * Read from XML in initAttrs; when false, setTrackSelector ignores its argument.
     */
    private boolean useTrackSelector;
    private TrackSelector trackSelector;
    private TrackSelectorStyle trackSelectorStyle;
    /**
     * Defaults to true from XML. When false, touches and trackballs don't toggle the controls, key
     * events bypass the control view, and the control view is given no player.
     */
    private boolean useController;
    /**
     * Gates both the spinner tinting and its show/hide on buffering; clearing it leaves the
     * spinner in whatever state it was in.
     */
    private boolean useProgress;
    private SimpleExoPlayer player;
    private BasePlaybackControlView baseControlView;
    /**
     * Source of the mapped track info for getTrackInfos; it may be null, which yields an empty
     * track list.
     */
    private MappingTrackSelector mappingTrackSelector;
    private SmartExoPlayerListener.PlayerProgressListener playerProgressListener;
    /**
     * When true, onTouchEvent still consumes touches but no longer toggles the controls.
     */
    private boolean cantHideControls = false;
    /**
     * Drawables from XML, possibly null; they are reapplied to any control view installed through
     * setPlaybackControlUI.
     */
    private Drawable playButton;
    private Drawable pauseButton;
    private SmartExoPlayerListener.StateListener stateListener;

    /**
     * Posted through the view's own message queue by updateProgress, which reposts it on each run,
     * forming a polling loop until its callbacks are removed.
     */
    private final Runnable timeUpdateAction = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    public SmartExoPlayerView(Context context) {
        this(context, null);
    }

    public SmartExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read first so that useProgress is known before setProgressBarColor below,
        // and useController is known before any touch handling.
        initAttrs(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.smart_video_view, this);
        // Binding must follow inflation, since the bound fields are found among the views the
        // inflate call just added.
        ButterKnife.bind(this);
        componentListener = new ComponentListener();
        // Setup subtitle view
        subtitleLayout.setUserDefaultStyle();
        subtitleLayout.setUserDefaultTextSize();
        // setCaptionStyle turns embedded styles off, so cues always show with this copy of the
        // default caption style.
        setCaptionStyle(initCaptionStyle());

        // Setup video surface
        View surfaceView = new SurfaceView(context);
        surfaceView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.surfaceView = surfaceView;
        // Index 0 makes the surface the first child of the aspect-ratio frame, so it is drawn
        // before any other child that frame holds.
        layout.addView(this.surfaceView, 0);
        // The mask drops the alpha byte, so the string is always #RRGGBB; for example, an accent
        // of 0x80FF5722 becomes "#FF5722" and the spinner tint is fully opaque.
        setProgressBarColor(String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(getContext(), R.color.accent))));
        // Builds the default control view last, so it is added after the inflated layout and is
        // drawn above it.
        initPlayerUI(context);
    }

    /**
     * Flattens the selector's current mapping into TrackInfo entries for audio and text tracks
     * whose renderer reports FORMAT_HANDLED; a missing selector, player or mapping gives an empty,
     * immutable list. For example, an audio renderer holding one group of two tracks, one handled
     * and one not, adds a single "audio" entry with that format's language and id.
     */
    private List<TrackInfo> getTrackInfos() {
        if (mappingTrackSelector == null || player == null) {
            return Collections.emptyList();
        }
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = mappingTrackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return Collections.emptyList();
        }
        List<TrackInfo> trackInfos = new ArrayList<>();
        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
            if (trackGroups.length == 0) {
                continue;
            }
            // The mapping's renderer index is also used as the player's renderer index, so its
            // type decides whether entries are audio or subtitles.
            int trackType = player.getRendererType(rendererIndex);
            // Process index of all track groups of current renderer
            for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                TrackGroup trackGroup = trackGroups.get(groupIndex);
                if (trackGroup.length > 1) {
                    mappedTrackInfo.getAdaptiveSupport(rendererIndex, groupIndex, false);
                }

                for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                    Format trackFormat = trackGroup.getFormat(trackIndex);
                    // Only an exact FORMAT_HANDLED counts; any other support level leaves the
                    // track out.
                    boolean isTrackSupported = mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex)
                            == RendererCapabilities.FORMAT_HANDLED;
                    TrackInfo trackInfo;

                    if (isTrackSupported) {
                        switch (trackType) {
                            case C.TRACK_TYPE_AUDIO:
                                trackInfo = new TrackInfo("audio", trackFormat.language, trackFormat.id, null);
                                break;
                            case C.TRACK_TYPE_TEXT:
                                trackInfo = new TrackInfo("subtitles", trackFormat.language, trackFormat.id, null);
                                break;
                            default:
                                // Inside the switch, continue moves on to the next track, so
                                // renderers that are neither audio nor text add nothing.
                                continue;
                        }
                        trackInfos.add(trackInfo);
                    }
                }
            }
        }
        return trackInfos;
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes absent from XML fall back to the defaults given here: every flag true and
        // both drawables null.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.SmartExoPlayerView, defStyleAttr, 0);
        useController = a.getBoolean(R.styleable.SmartExoPlayerView_use_controls, true);
        useProgress = a.getBoolean(R.styleable.SmartExoPlayerView_use_progress, true);
        useTrackSelector = a.getBoolean(R.styleable.SmartExoPlayerView_use_track_selector, true);
        playButton = a.getDrawable(R.styleable.SmartExoPlayerView_play_button);
        pauseButton = a.getDrawable(R.styleable.SmartExoPlayerView_pause_button);
        // Recycling returns the TypedArray to the framework, so it must not be read after this.
        a.recycle();
    }

    /**
     * Builds a new style with every field copied from CaptionStyleCompat.DEFAULT.
     */
    private CaptionStyleCompat initCaptionStyle() {
        CaptionStyleCompat style = CaptionStyleCompat.DEFAULT;
        return new CaptionStyleCompat(style.foregroundColor, style.backgroundColor,
                style.windowColor, style.edgeType, style.edgeColor, style.typeface);
    }

    /**
     * Passes a view to the control view's list of views to hide.
     *
     * @param view the view to hide
     */
    public void addViewToHide(View view) {
        if (baseControlView != null) {
            baseControlView.addViewsToHide(view);
        }
    }

    public void disablePlayerOverLay() {
        overlay.setVisibility(GONE);
    }

    public void disableSeekBarSeeking() {
        baseControlView.disableSeekBarSeeking();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Reports key events as unhandled when there is no control view.
        if (baseControlView == null) {
            return false;
        }
        // With controls enabled, the control view gets first say on every key event; otherwise the
        // FrameLayout's normal dispatch runs.
        return useController ? baseControlView.dispatchKeyEvent(event) : super.dispatchKeyEvent(event);
    }

    /**
     * Keeps the player always displayed.
     */
    public void doNotHideControls() {
        baseControlView.showControls(0);
    }

    public void enableAutoProgress() {
        baseControlView.enableAutoProgress();
    }

    public void enableCastDiscovery() {
        // Shows the cast button only when the control view has one.
        if (baseControlView.getMediaRouteButton() != null) {
            baseControlView.getMediaRouteButton().setVisibility(VISIBLE);
        }
    }

    public void enablePlayerOverLay(int color) {
        overlay.setVisibility(VISIBLE);
        overlay.setBackgroundColor(color);
    }

    public FrameLayout getAdOverlay() {
        return adOverlay;
    }

    public long getControlsAnimationDuration() {
        return baseControlView.getControlsAnimationDuration();
    }

    public MediaRouteButton getMediaRouterButton() {
        return baseControlView.getMediaRouteButton();
    }

    public int getSecondarySeekBarProgress() {
        return baseControlView.getSecondaryProgress();
    }

    public int getSeekBarProgress() {
        return baseControlView.getProgress();
    }

    /**
     * Height of the aspect-ratio frame on screen, not of the video stream itself.
     */
    public int getVideoHeight() {
        return layout.getHeight();
    }

    public View getVideoSurfaceView() {
        return surfaceView;
    }

    public void hideControls() {
        baseControlView.hide();
    }

    public void hideControlsDelayed() {
        // Overwrites any duration set through setControlShowDurationMs with 5000 ms before
        // scheduling the hide.
        baseControlView.setShowDurationMs(5000);
        baseControlView.hideDeferred();
    }

    public void hideProgress() {
        // Only clears the flag: a spinner that is already visible stays visible, but later
        // buffering no longer shows it and later tint calls do nothing.
        useProgress = false;
    }

    /**
     * Called from the constructor to create the default controls; each call adds a new control
     * view and repoints baseControlView at it.
     */
    public void initPlayerUI(Context context) {
        baseControlView = new SmartPlaybackControlView(context);
        addView(baseControlView);
        baseControlView.initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the position polling loop so timeUpdateAction is not reposted after the view
        // leaves the window.
        removeCallbacks(timeUpdateAction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Toggles only on the first finger down, so one tap flips visibility once rather than on
        // every move or up event.
        if (!cantHideControls && useController && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (baseControlView.isVisible()) {
                hideControls();
            } else {
                showControls(true);
            }
        }
        // Every touch is consumed, even when controls are off or locked, so the parent never
        // handles touches that land here.
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Trackball input only shows controls and never hides them; it is reported unhandled when
        // controls are off.
        if (!useController || baseControlView == null) {
            return false;
        }
        showControls(true);
        return true;
    }

    public void removeTimeUpdateCallback() {
        // With no listener, updateProgress never posts, so there is nothing to remove.
        if (playerProgressListener != null) {
            removeCallbacks(timeUpdateAction);
        }
    }

    /**
     * Prevents the controls from being hidden if true.
     *
     * @param cant true to keep touch events from toggling the controls
     */
    public void setCantHideControls(boolean cant) {
        cantHideControls = cant;
    }

    public final void setCaptionStyle(CaptionStyleCompat captionStyle) {
        // Cue styling from the media is ignored, so the given style applies to every cue.
        subtitleLayout.setApplyEmbeddedStyles(false);
        subtitleLayout.setStyle(captionStyle);
    }

    public void setControlClickListener(SmartExoPlayerListener.ControlsClickListener controlClickListener) {
        // When controls are disabled the listener is dropped, not stored, so enabling controls
        // later doesn't install it.
        if (useController) {
            baseControlView.setControlsClickListener(controlClickListener);
        }
    }

    public void setControlSeekListener(SmartExoPlayerListener.ControlsSeekListener controlSeekListener) {
        if (useController) {
            baseControlView.setControlsSeekListener(controlSeekListener);
        }
    }

    public void setControlShowDurationMs(int controlShowDurationMs) {
        baseControlView.setShowDurationMs(controlShowDurationMs);
    }

    public void setControlsAnimationDuration(long millis) {
        baseControlView.setControlsAnimationDuration(millis);
    }

    public void setControlsEnabled(boolean enable) {
        baseControlView.setEnabledControls(enable);
    }

    public void setControlsSeekEnabled(boolean enable) {
        baseControlView.setEnabledSeek(enable);
    }

    public void setControlsVisibilityListener(SmartExoPlayerListener.VisibilityListener listener) {
        baseControlView.setVisibilityListener(listener);
    }

    public void setDaiVideoPlayerCallback(SmartPlayer.DaiVideoPlayerCallback daiVideoPlayerCallback) {
        if (baseControlView != null) {
            baseControlView.setDaiVideoPlayerCallback(daiVideoPlayerCallback);
        }
    }

    /**
     * Sets the fast forward increment.
     *
     * @param fastForwardIncrementMs The fast forward increment, in milliseconds.
     */
    public void setFastForwardIncrementMs(int fastForwardIncrementMs) {
        baseControlView.setFastForwardIncrementMs(fastForwardIncrementMs);
    }

    public void setLeftTimeIndicator(String leftTimeIndicator) {
        baseControlView.setLeftTimeIndicator(leftTimeIndicator);
    }

    /**
     * Set Playback Controls Pause Button Drawable.
     *
     * @param pauseButton Drawable.
     */
    public void setPauseButtonDrawable(Drawable pauseButton) {
        if (pauseButton != null) {
            baseControlView.setPauseButtonDrawable(pauseButton);
        }
    }

    /**
     * Set Playback Controls Play Button Drawable.
     *
     * @param playButton Drawable.
     */
    public void setPlayButtonDrawable(Drawable playButton) {
        if (playButton != null) {
            baseControlView.setPlayButtonDrawable(playButton);
        }
    }

    /**
     * Sets the playback control ui to specific UI View holder.
     *
     * @param playbackControlView the control view replacing the current one
     */
    public void setPlaybackControlUI(BasePlaybackControlView playbackControlView) {
        // Rejects a null control view, or one whose getControlView returns null, since that view
        // is what gets added to the layout.
        if (playbackControlView == null || playbackControlView.getControlView() == null) {
            throw new SmartExoPlayerPlaybackException("When calling: setPlaybackControlUI on the smartExoPlayer. You Must specify your own view that's extending BasePlaybackControlView" +
                    " " +
                    "and return your inflated xml view in method: getControlView");
        }
        // The old control view is removed and replaced; the new one is added through
        // getControlView and then initialised.
        removeView(baseControlView);
        baseControlView = playbackControlView;
        addView(baseControlView.getControlView());
        baseControlView.initViews();
        // Reapplies the XML play and pause drawables, and the setters skip null ones. The player
        // is only handed over by setUseController, which this method doesn't call.
        setPlayButtonDrawable(playButton);
        setPauseButtonDrawable(pauseButton);
    }

    public void setPlayer(SimpleExoPlayer player, MappingTrackSelector mappingTrackSelector) {
        // Detaches the previous player completely, including its surface, before the swap, so it
        // stops sending events or frames here.
        if (this.player != null) {
            this.player.removeTextOutput(componentListener);
            this.player.removeVideoListener(componentListener);
            this.player.removeListener(componentListener);
            this.player.setVideoSurface(null);
        }
        this.player = player;
        this.mappingTrackSelector = mappingTrackSelector;
        // A null player just leaves this view detached; the surface type decides which video
        // output call is used.
        if (player != null) {
            if (surfaceView instanceof TextureView) {
                player.setVideoTextureView((TextureView) surfaceView);
            } else if (surfaceView instanceof SurfaceView) {
                player.setVideoSurfaceView((SurfaceView) surfaceView);
            }
            player.addVideoListener(componentListener);
            player.addListener(componentListener);
            player.addVideoListener(componentListener);
            player.addTextOutput(componentListener);
        }
        // Pushes the new player into the control view, or null when controls are off.
        setUseController(useController);
    }

    public void setPlayerProgressListener(SmartExoPlayerListener.PlayerProgressListener playerProgressListener) {
        this.playerProgressListener = playerProgressListener;
    }

    public void setProgress(int progress) {
        baseControlView.setProgress(progress);
    }

    public void setProgressBarColor(String color) {
        // Ignored when the progress spinner is disabled. Otherwise the colour must be a string
        // Color.parseColor accepts, such as "#RRGGBB", or the call throws
        // IllegalArgumentException.
        if (useProgress) {
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Sets the rewind increment.
     *
     * @param rewindMs The rewind increment, in milliseconds.
     */
    public void setRewindIncrementMs(int rewindMs) {
        baseControlView.setRewindIncrementMs(rewindMs);
    }

    public void setRightTimeIndicator(String rightTimeIndicator) {
        baseControlView.setRightTimeIndicator(rightTimeIndicator);
    }

    public void setSecondaryProgress(int secondaryProgress) {
        baseControlView.setSecondaryProgress(secondaryProgress);
    }

    public void setSeekBarColor(String playedColor, String bufferedColor, String thumbColor) {
        baseControlView.setSeekBarColor(playedColor, bufferedColor, thumbColor);
    }

    public void setStateListener(SmartExoPlayerListener.StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setSubtitlesVisibility(boolean value) {
        subtitleLayout.setVisibility(value ? VISIBLE : GONE);
    }

    public void setTrackSelector(TrackSelector trackSelector) {
        // When XML disables the track selector the argument is dropped, so onTracksChanged has no
        // selector to notify.
        if (useTrackSelector) {
            this.trackSelector = trackSelector;
            // The style must be set before this call to be applied; a style set afterwards only
            // reaches selectors passed in later.
            if (trackSelectorStyle != null)
                trackSelector.setStyle(trackSelectorStyle);
            baseControlView.initTrackSelectionDialog(trackSelector);
        }
    }

    /**
     * Sets the TrackSelector style.
     */
    public void setTrackSelectorStyle(TrackSelectorStyle trackSelectorStyle) {
        this.trackSelectorStyle = trackSelectorStyle;
    }

    public void setTrackSelectorVisible(boolean isVisible) {
        if (useController) {
            baseControlView.setTrackSelectorVisible(isVisible);
        }
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        // Disabling hides the controls first and then detaches the player from them, so they stop
        // reflecting playback.
        if (!useController) {
            hideControls();
        }
        baseControlView.setPlayer(useController ? player : null);
    }

    public void setVideoTitle(String videoTitle) {
        baseControlView.setTitle(videoTitle);
    }

    public void setVolumeButtonVisible(boolean isVisible) {
        if (useController) {
            baseControlView.setVolumeButtonVisible(isVisible);
        }
    }

    public void showControls(boolean cancelHide) {
        baseControlView.show(cancelHide);
    }

    public void updateProgress() {
        // Each run cancels any pending post before reporting the position and reposting, so
        // repeated calls never leave more than one update pending. A player must already be set
        // once a listener exists.
        if (playerProgressListener != null) {
            removeTimeUpdateCallback();
            playerProgressListener.onPlayerTimeUpdate(player.getCurrentPosition());
            postDelayed(timeUpdateAction, timeUpdateDelayMs);
        }
    }

    /**
     * A single listener for the attached player: it relays cues to the subtitle view and turns
     * state, first-frame, track and size events into view updates and listener calls, while the
     * remaining callbacks do nothing.
     */
    private final class ComponentListener implements VideoListener, TextOutput, Player.EventListener {

        // TextOutput implementation

        @Override
        public void onCues(List<Cue> cues) {
            subtitleLayout.onCues(cues);
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            //Do Nothing
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters p) {
            //Do Nothing
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            //Do Nothing
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Buffering shows the spinner, and ready and ended hide it, each also notifying the
            // state listener; any other state, such as idle, changes nothing.
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    if (SmartExoPlayerView.this.useProgress) {
                        SmartExoPlayerView.this.progressBar.setVisibility(VISIBLE);
                    }
                    if (SmartExoPlayerView.this.stateListener != null) {
                        stateListener.playerStateBuffering();
                    }
                    break;
                case Player.STATE_READY:
                    if (SmartExoPlayerView.this.useProgress) {
                        SmartExoPlayerView.this.progressBar.setVisibility(GONE);
                    }
                    if (SmartExoPlayerView.this.stateListener != null) {
                        stateListener.playerStateReady();
                    }
                    break;
                case Player.STATE_ENDED:
                    if (SmartExoPlayerView.this.useProgress) {
                        SmartExoPlayerView.this.progressBar.setVisibility(GONE);
                    }
                    if (SmartExoPlayerView.this.stateListener != null) {
                        stateListener.playerStateEnded();
                        // The progress loop stops at the end of playback only when a state
                        // listener is set.
                        removeCallbacks(timeUpdateAction);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            //Do Nothing
        }

        // SimpleExoPlayer.VideoListener implementation
        @Override
        public void onRenderedFirstFrame() {
            // Hiding the shutter uncovers the video once a frame has actually been drawn.
            shutterView.setVisibility(GONE);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            //Do Nothing
        }

        @Override
        public void onSeekProcessed() {
            //Do Nothing
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            //Do Nothing
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            //Do Nothing
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // Rebuilds the list from the selector's current mapping rather than from the
            // arguments, then gives the same list to the track selector and the state listener.
            List<TrackInfo> trackInfos = getTrackInfos();
            if (trackSelector != null)
                trackSelector.onTrackOptions(trackInfos);
            if (SmartExoPlayerView.this.stateListener != null) {
                stateListener.playerTracksChanged(trackInfos);
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float
                pixelWidthHeightRatio) {
            // Display aspect is width scaled by pixel aspect, divided by height, and a zero height
            // falls back to 1. For example, 1440x1080 with pixels 4/3 wide gives 1920/1080, about
            // 1.78.
            float aspectRatio = height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
            layout.setAspectRatio(aspectRatio);
        }
    }
}
