/*
 * A TV remote (D-pad) control overlay built on a Media3-style PlayerControlView. It adds programme
 * metadata (logo, titles, description, time range), optional action buttons, three live/DVR/VOD
 * layouts, a floating scrub-time label with BIF thumbnail previews, and popups for track choice
 * and info. The constructor reads XML flags and binds views, with one ComponentListener wired to
 * their clicks and focus. setPlayer attaches that listener, and updateAll re-applies the stored
 * state to the views. Progress, scrub and Doris player events recompute isBehindLiveEdge through a
 * LiveEdgeHolder, and that value drives the go-to-live button, colours and focus chain. The two
 * popup flags decide whether the overlay auto-hides.
 */
package com.alletec.doris.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.res.ResourcesCompat;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.common.endeavor.LimitedSeekRange;
import androidx.media3.common.util.Util;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.TimeBar;

import com.alletec.doris.DorisPlayerOutput;
import com.alletec.doris.ExoDorisForwardPlayer;
import com.alletec.doris.ExoDorisTrackSelector;
import com.alletec.doris.entity.DorisPlayerEvent;
import com.alletec.doris.entity.Track;
import com.alletec.doris.internal.preview.BIFReader;
import com.alletec.doris.ui.bif.BifPreviewImageView;
import com.alletec.doris.ui.bottomcomponent.BottomComponentLayout;
import com.alletec.doris.ui.entity.LabelsTranslation;
import com.alletec.doris.ui.entity.VideoTile;
import com.alletec.doris.ui.playlist.OnSelectionListener;
import com.alletec.doris.ui.playlist.PlaylistView;
import com.alletec.doris.ui.popup.InfoPopupWindow;
import com.alletec.doris.ui.popup.TracksPopupWindow;
import com.alletec.doris.ui.trackselection.TrackSelectionSimpleAdapter;
import com.alletec.doris.ui.utils.DateTimeUtils;
import com.alletec.doris.ui.utils.OnVisibilityChangeListener;
import com.alletec.doris.utils.LiveEdgeHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself with its own base class as the progress and DVR-window listener, with the time
 * bar as a scrub listener, as a Doris event output, and as the pick callback of both track
 * adapters. Most state changes therefore arrive here through those callbacks, not through the
 * public setters.
 */
public class ExoDorisPlayerTvControlView extends PlayerControlView implements PlayerControlView.DvrWindowListener,
        PlayerControlView.ProgressUpdateListener, TimeBar.OnScrubListener, DorisPlayerOutput,
        TrackSelectionSimpleAdapter.OnTrackSelectionListener {
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs the
     * view. Queuing delayed hides here lets a newer hide request cancel an older one.
     */
    private final Handler hideSeekPopupHandler = new Handler();
    /**
     * Runs after the delay set in hideSeekPopup. It hides the scrub label only if the time bar has
     * lost focus by then, so the label stays while the user is still on the bar.
     */
    private final Runnable hideSeekPopupRunnable = new Runnable() {
        @Override
        public void run() {
            if (scrubPositionTextView == null) {
                return;
            }

            if (timeBar != null && !timeBar.isFocused()) {
                scrubPositionTextView.setVisibility(GONE);
            }
        }
    };

    /**
     * One instance serves as player listener, click listener, popup dismiss listener and focus
     * listener for every wired view. onClick tells the sources apart by identity.
     */
    private final ExoDorisPlayerTvControlView.ComponentListener componentListener;
    /**
     * Scratch buffer shared by every Util.getStringForTime call here, for both the remaining time
     * and the scrub label, so formatting allocates no new builder per update.
     */
    private final StringBuilder formatBuilder;
    private final Formatter formatter;
    /**
     * Reused Timeline.Window filled by requestPreviewImage to read the live window start, instead
     * of allocating a window per preview frame.
     */
    private final Timeline.Window window;
    /**
     * Hidden while a popup is open and shown again on dismiss. It is also passed as the parent to
     * LabeledImageView.setLabel.
     */
    private final ViewGroup controlsContainer;
    private final ImageView channelLogoImageView;
    private final TextView titleTextView;
    private final TextView episodeTitleTextView;
    private final TextView durationTextView;
    private final TextView positionTextView;
    /**
     * Floating time label over the time bar. Its x position comes from getViewPositionX, and it is
     * hidden either by hideSeekPopupRunnable or, for live at the edge, inside updateSeekPopup.
     */
    private final TextView scrubPositionTextView;
    private final TextView liveTextView;
    private final View nowPlayingContainer;
    private final TextView nowPlayingTextView;
    private final View playingLiveIndicator;
    private final TextView nowPlayingTimeTextView;
    private final ViewGroup topIconsContainer;
    private final PlaylistView playlistView;
    private final BottomComponentLayout bottomComponentContainer;
    private final Guideline seekbarGuideline;
    private final BifPreviewImageView bifPreviewImageView;
    /**
     * A ConstraintLayout used as a clickable "go to live" control. updateLiveUi hides it outside
     * live-with-DVR, and updateBehindLiveEdgeUi shows it only when behind the edge.
     */
    private final ConstraintLayout goToLiveButton;
    private final DefaultTimeBar timeBar;
    private final LabeledImageView favoriteButton;
    private final LabeledImageView watchlistButton;
    private final LabeledImageView playButton;
    private final LabeledImageView pauseButton;
    private final LabeledImageView fastForwardButton;
    private final LabeledImageView rewindButton;
    private final LabeledImageView infoButton;
    private final LabeledImageView tracksButton;
    private final LabeledImageView epgButton;
    private final LabeledImageView annotationsButton;
    private final LabeledImageView statsButton;
    /**
     * The item counts of this adapter and the audio one decide the tracks button's visibility
     * through shouldShowTracksButton.
     */
    private final TrackSelectionSimpleAdapter textTrackSelectionAdapter;
    private final TrackSelectionSimpleAdapter audioTrackSelectionAdapter;
    private final ConstraintLayout tracksView;
    /**
     * Popup holding both track lists. Its dismiss callback, ComponentListener.onDismiss, clears
     * the popup flags and restores the controls.
     */
    private final TracksPopupWindow tracksPopup;
    private final RelativeLayout infoView;
    private final InfoPopupWindow infoPopup;
    /**
     * Receives button and tile events; null until set. Each click helper checks it and does
     * nothing when it is absent.
     */
    private ExoDorisPlayerControlViewListener listener;
    /**
     * Handed to both track adapters only inside updateTrackLists. Setting it after tracks have
     * arrived takes effect at the next TRACK_INFO_CHANGED.
     */
    @Nullable
    private String appLanguageLocale;
    private String channelLogoUrl;
    private String title;
    private String episodeTitle;
    private String description;
    /**
     * Zero in either this or endDate means "not set": updateProgramDateRangeTextView then leaves
     * the now-playing time text untouched.
     */
    private long startDate;
    private long endDate;
    private String dateFormat;
    private LabelsTranslation labelsTranslation;
    /**
     * Played colour given to the time bar in setPrimaryColor, and the colour used for all three
     * bar parts when a live stream sits at the edge. It stays 0, a transparent colour int, until
     * set.
     */
    private int primaryColor;
    private boolean isFavorite;
    /**
     * Together with hasDvrWindow this picks one of the three layouts in updateLiveUi: live with
     * DVR, live without DVR, or on-demand.
     */
    private boolean isLive;
    private boolean hasDvrWindow;
    /**
     * updateNavigation does nothing while this is false. onAttachedToWindow sets it before calling
     * updateAll, so button visibility is applied once the view is attached.
     */
    private boolean isAttachedToWindow;
    /**
     * Set only by displayInfoWindow and displayTracksWindow, and cleared together with the tracks
     * flag in onDismiss. While either is true, the controller timeout is 0.
     */
    private boolean isInfoPopupWindowVisible;
    private boolean isTracksPopupWindowVisible;
    private boolean showFavoriteButton;
    private boolean showMoreVideosButton;
    private boolean showWatchlistButton;
    private boolean showReplayButton;
    private boolean showAnnotationsButton;
    private boolean showInfoButton;
    private boolean showStatsButton;
    private boolean showEpgButton;
    private boolean showSubtitleButton;
    private boolean showAudioLanguageButton;
    /**
     * True between onScrubStart and onScrubStop. onProgressUpdate then stops after the
     * remaining-time update, so playback progress does not overwrite the scrub label or the
     * live-edge state the user is dragging.
     */
    private boolean isScrubbing;
    /**
     * Set only when the player is an ExoDorisForwardPlayer. Otherwise it stays null, and a track
     * pick just notifies the listener.
     */
    private ExoDorisTrackSelector trackSelector;
    /**
     * Null until setThumbnailsPreviewUrl is called. Thumbnail previews are skipped entirely while
     * it is null.
     */
    private BIFReader bifReader;
    private OnVisibilityChangeListener visibilityChangeListener;
    /**
     * Filled from TIMELINE_READY events and asked with a position and duration whether playback is
     * at the live edge.
     */
    private final LiveEdgeHolder liveEdgeHolder = new LiveEdgeHolder();
    /**
     * Last live-edge result from progress or scrubbing. updateSeekPopup also reads it to hide the
     * scrub label for live streams at the edge.
     */
    private boolean isBehindLiveEdge;

    public ExoDorisPlayerTvControlView(Context context) {
        this(context, null);
    }

    public ExoDorisPlayerTvControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Passes the same attribute set both as the base view attributes and as the playback
     * attributes read below.
     */
    public ExoDorisPlayerTvControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, attrs);
    }

    /**
     * The views looked up below are taken from this view after the super call, and any of them may
     * be absent from the layout, which is why each use is null-checked.
     */
    public ExoDorisPlayerTvControlView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr, @Nullable AttributeSet playbackAttrs) {
        super(context, attrs, defStyleAttr, playbackAttrs);

        // Defaults: only info, subtitle and audio-language buttons are on. Each XML attribute
        // below replaces its default only when present, because the current value is passed as the
        // fallback.
        showFavoriteButton = showMoreVideosButton = showWatchlistButton = showReplayButton =
                showAnnotationsButton = showStatsButton = showEpgButton = false;
        showInfoButton = true;
        showSubtitleButton = true;
        showAudioLanguageButton = true;

        if (playbackAttrs != null) {
            // The TypedArray is recycled in finally, so it is returned even if a getter throws.
            TypedArray attributes = context.getTheme().obtainStyledAttributes(playbackAttrs, R.styleable.ExoDorisPlayerControlView, 0, 0);
            try {
                showFavoriteButton = attributes.getBoolean(R.styleable.ExoDorisPlayerControlView_show_favorite_button, showFavoriteButton);
                showMoreVideosButton = attributes.getBoolean(R.styleable.ExoDorisPlayerControlView_show_more_videos_button, showMoreVideosButton);
                showWatchlistButton = attributes.getBoolean(R.styleable.ExoDorisPlayerControlView_show_watchlist_button, showWatchlistButton);
                showReplayButton = attributes.getBoolean(R.styleable.ExoDorisPlayerControlView_show_replay_button, showReplayButton);
                showAnnotationsButton = attributes.getBoolean(R.styleable.ExoDorisPlayerControlView_show_annotations_button, showAnnotationsButton);
                showInfoButton = attributes.getBoolean(R.styleable.ExoDorisPlayerControlView_show_info_button, showInfoButton);
                showStatsButton = attributes.getBoolean(R.styleable.ExoDorisPlayerControlView_show_stats_button, showStatsButton);
                showEpgButton = attributes.getBoolean(R.styleable.ExoDorisPlayerControlView_show_epg_button, showEpgButton);
                showSubtitleButton = attributes.getBoolean(R.styleable.ExoDorisPlayerControlView_show_subtitle_button, showSubtitleButton);
                showAudioLanguageButton = attributes.getBoolean(R.styleable.ExoDorisPlayerControlView_show_audio_language_button, showAudioLanguageButton);
                // These stay null when the attributes are missing. A null description keeps the
                // info button hidden through shouldShowInfoButton.
                title = attributes.getString(R.styleable.ExoDorisPlayerControlView_title);
                description = attributes.getString(R.styleable.ExoDorisPlayerControlView_description);
            } finally {
                attributes.recycle();
            }
        }

        setShowNextButton(false);
        setShowPreviousButton(false);

        channelLogoUrl = episodeTitle = dateFormat = null;
        listener = null;
        labelsTranslation = null;
        isFavorite = isLive = false;
        hasDvrWindow = false;
        isInfoPopupWindowVisible = false;
        isTracksPopupWindowVisible = false;
        isScrubbing = false;

        componentListener = new ComponentListener();
        formatBuilder = new StringBuilder();
        // The formatter takes the default locale at construction time, so a later locale change
        // does not affect the time strings.
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        window = new Timeline.Window();
        controlsContainer = findViewById(R.id.controlsContainer);
        channelLogoImageView = findViewById(R.id.channelLogoImageView);
        titleTextView = findViewById(R.id.titleTextView);
        episodeTitleTextView = findViewById(R.id.secondTitleTextView);
        durationTextView = findViewById(R.id.exo_duration);
        positionTextView = findViewById(R.id.exo_remaining_time);
        scrubPositionTextView = findViewById(R.id.scrubPositionTextView);
        liveTextView = findViewById(R.id.liveTextView);
        nowPlayingContainer = findViewById(R.id.nowPlayingContainer);
        nowPlayingTextView = findViewById(R.id.nowPlayingTextView);
        nowPlayingTimeTextView = findViewById(R.id.nowPlayingTimeTextView);
        playingLiveIndicator =findViewById(R.id.nowPlayingLiveIndicator);
        topIconsContainer = findViewById(R.id.topIconsContainer);
        playlistView = findViewById(R.id.playlistView);
        bottomComponentContainer = findViewById(R.id.bottomComponentContainer);
        seekbarGuideline = findViewById(R.id.seekbar_guideline);
        bifPreviewImageView = findViewById(R.id.bifPreviewImageView);
        // The live control gets both click and focus callbacks. onFocusChange ignores every view
        // except the time bar, so its focus events cause no work.
        goToLiveButton = findViewById(R.id.liveConstraintLayout);

        if (goToLiveButton != null) {
            goToLiveButton.setOnFocusChangeListener(componentListener);
            goToLiveButton.setOnClickListener(componentListener);
        }

        timeBar = findViewById(R.id.exo_progress);

        if (timeBar != null) {
            // The scrubber hide is posted so that it runs after the current message rather than
            // during construction. With a key count increment of 60, each D-pad press moves the
            // bar by a sixtieth of the duration, so a 90-minute item moves 90 seconds per press.
            timeBar.post(() -> timeBar.hideScrubber(false));

            // Customizing this value can result in having different amount for seek distance
            timeBar.setKeyCountIncrement(60);

            timeBar.setOnFocusChangeListener(componentListener);
            // Routes the time bar's scrub start, move and stop callbacks to this view.
            timeBar.addListener(this);
        }

        favoriteButton = findViewById(R.id.favoriteButton);

        if (favoriteButton != null) {
            favoriteButton.setOnClickListener(componentListener);
        }

        watchlistButton = findViewById(R.id.watchlistButton);

        if (watchlistButton != null) {
            watchlistButton.setOnClickListener(componentListener);
        }

        playButton = findViewById(R.id.exo_play);

        if (playButton != null) {
            playButton.setOnFocusChangeListener(componentListener);
        }

        pauseButton = findViewById(R.id.exo_pause);

        if (pauseButton != null) {
            pauseButton.setOnFocusChangeListener(componentListener);
        }

        fastForwardButton = findViewById(R.id.exo_ffwd);

        if (fastForwardButton != null) {
            // Both seek buttons get this view's own drawables, and they get click listeners
            // because their seeks are done in fastForwardButtonClicked and rewindButtonClicked.
            fastForwardButton.setImageDrawable(Util.getDrawable(context, context.getResources(), R.drawable.fast_forward));
            fastForwardButton.setOnFocusChangeListener(componentListener);
            fastForwardButton.setOnClickListener(componentListener);
        }

        rewindButton = findViewById(R.id.exo_rew);

        if (rewindButton != null) {
            rewindButton.setImageDrawable(Util.getDrawable(context, context.getResources(), R.drawable.rewind));
            rewindButton.setOnFocusChangeListener(componentListener);
            rewindButton.setOnClickListener(componentListener);
        }

        infoButton = findViewById(R.id.infoButton);

        if (infoButton != null) {
            infoButton.setOnClickListener(componentListener);
            infoButton.setOnFocusChangeListener(componentListener);
        }

        tracksButton = findViewById(R.id.trackButton);

        if (tracksButton != null) {
            tracksButton.setOnClickListener(componentListener);
            tracksButton.setOnFocusChangeListener(componentListener);
        }

        epgButton = findViewById(R.id.epgButton);

        if (epgButton != null) {
            epgButton.setOnClickListener(componentListener);
            epgButton.setOnFocusChangeListener(componentListener);
        }

        annotationsButton = findViewById(R.id.annotationsButton);

        if (annotationsButton != null) {
            annotationsButton.setOnClickListener(componentListener);
            annotationsButton.setOnFocusChangeListener(componentListener);
        }

        statsButton = findViewById(R.id.statsButton);

        if (statsButton != null) {
            statsButton.setOnClickListener(componentListener);
            statsButton.setOnFocusChangeListener(componentListener);
        }

        // Both adapters report picks back to onTrackSelected on this view.
        textTrackSelectionAdapter = new TrackSelectionSimpleAdapter(context, this);
        audioTrackSelectionAdapter = new TrackSelectionSimpleAdapter(context, this);
        // Both popup layouts are inflated with no parent, so they never join this view's
        // hierarchy. setLayoutDirection therefore forwards the direction to them by hand.
        tracksView = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.tracks_window, null);
        tracksPopup = new TracksPopupWindow(tracksView, textTrackSelectionAdapter, audioTrackSelectionAdapter);
        tracksPopup.setOnDismissListener(componentListener);
        infoView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.info_window, null);
        infoPopup = new InfoPopupWindow(infoView);
        infoPopup.setOnDismissListener(componentListener);

        // Registers this view for the base class's progress and DVR-window callbacks, which feed
        // the remaining time, live edge and live layout.
        setProgressUpdateListener(this);
        setDvrWindowListener(this);
        setAnimationEnabled(false);

        // Play and pause start INVISIBLE, so isViewVisibleAndEnabled reports false for them until
        // their visibility changes. The pause focus request is posted so it runs after
        // construction, not inside it.
        if (playButton != null) {
            playButton.setVisibility(INVISIBLE);
        }

        if (pauseButton != null) {
            pauseButton.setVisibility(INVISIBLE);
            pauseButton.post(pauseButton::requestFocus);
        }
    }

    @Override
    public void setPlayer(Player player) {
        // Returning on the same player keeps componentListener from being added twice to one
        // player.
        if (getPlayer() == player) {
            return;
        }

        // The old player must drop the listener before super replaces it, because getPlayer()
        // returns the new player afterwards.
        if (getPlayer() != null) {
            getPlayer().removeListener(componentListener);
        }

        super.setPlayer(player);

        if (getPlayer() != null) {
            getPlayer().addListener(componentListener);
        }

        // Cleared first so that switching to a non-forward player does not keep the previous
        // player's selector.
        this.trackSelector = null;

        if (player instanceof ExoDorisForwardPlayer) {
            this.trackSelector = ((ExoDorisForwardPlayer) player).getTrackSelector();
        }

        updateAll();
    }

    @Override
    public void setLimitedSeekRange(LimitedSeekRange limitedSeekRange) {
        // Read before super overwrites this.limitedSeekRange. It is true if either the new or the
        // old range is non-null, so clearing a previously set range still recomputes isLive, while
        // null to null leaves isLive untouched.
        boolean executeIfBodyLines = limitedSeekRange != null || this.limitedSeekRange != null;
        super.setLimitedSeekRange(limitedSeekRange);
        if (executeIfBodyLines) {
            setIsLive(!LimitedSeekRange.isUseLiveAsVod(limitedSeekRange));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag must be set before updateAll, otherwise updateNavigation would return early and
        // the buttons would keep their stale visibility.
        isAttachedToWindow = true;
        updateAll();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachedToWindow = false;
    }

    /**
     * Focus goes to whichever of play or pause is visible and enabled, checked in that order, and
     * falls back to this view when neither is.
     */
    public void resetFocus() {
        if (isViewVisibleAndEnabled(playButton)) {
            playButton.requestFocus();
        } else if (isViewVisibleAndEnabled(pauseButton)) {
            pauseButton.requestFocus();
        } else {
            requestFocus();
        }
    }

    /**
     * A null URL is ignored and the previous logo URL is kept, so the logo cannot be cleared
     * through this setter.
     */
    public void setChannelLogo(String channelLogoUrl) {
        if (channelLogoUrl == null) {
            return;
        }
        this.channelLogoUrl = channelLogoUrl;
        updateChannelLogo();
    }

    /**
     * The title goes both to the on-screen text and to the info popup.
     */
    public void setTitle(String title) {
        this.title = title;
        updateTitleTextView();
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
        updateEpisodeTitleTextView();
    }

    public void setDescription(String description) {
        this.description = description;
        updateDescriptionTextView();
    }

    /**
     * The text is rewritten only when both dates are non-zero. Otherwise the previous range stays
     * on screen.
     */
    public void setProgramDateRange(long startDate, long endDate, String dateFormat) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.dateFormat = dateFormat;
        updateProgramDateRangeTextView();
    }

    /**
     * A null translation leaves the button labels as they were, because updateLabels returns
     * early, but it is still passed on to both adapters.
     */
    public void setLabelsTranslation(LabelsTranslation labelsTranslation) {
        this.labelsTranslation = labelsTranslation;
        updateLabels();
        audioTrackSelectionAdapter.setLabelsTranslation(labelsTranslation);
        textTrackSelectionAdapter.setLabelsTranslation(labelsTranslation);
    }

    /**
     * Each call creates a new BIFReader for the URL. Previews use the newest reader.
     */
    public void setThumbnailsPreviewUrl(String thumbnailsPreviewUrl) {
        bifReader = new BIFReader(thumbnailsPreviewUrl);
    }

    /**
     * Needs a non-empty tile list plus the playlist and guideline views; otherwise nothing
     * changes. D-pad down from the four transport buttons is pointed at the playlist, and the
     * guideline starts 305 px from the bottom (guideEnd is in pixels).
     */
    public void setMoreVideosTiles(List<VideoTile> videoTiles) {
        if (videoTiles == null || videoTiles.isEmpty() || playlistView == null || seekbarGuideline == null) {
            return;
        }

        if (playButton != null) {
            playButton.setNextFocusDownId(R.id.playlistView);
        }

        if (pauseButton != null) {
            pauseButton.setNextFocusDownId(R.id.playlistView);
        }

        if (fastForwardButton != null) {
            fastForwardButton.setNextFocusDownId(R.id.playlistView);
        }

        if (rewindButton != null) {
            rewindButton.setNextFocusDownId(R.id.playlistView);
        }

        // The same LayoutParams object is captured by the animator below and mutated in place on
        // each frame.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) seekbarGuideline.getLayoutParams();
        params.guideEnd = 305;
        seekbarGuideline.setLayoutParams(params);
        playlistView.setOnSelectionListener(new OnSelectionListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                // On focus the guideline animates from 305 to 563 px, lifting the seek bar 258 px
                // to make room for the playlist. On blur it animates back.
                int start = hasFocus ? 305 : 563;
                int end = hasFocus ? 563 : 305;
                ValueAnimator animator = ValueAnimator.ofInt(start, end);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        params.guideEnd = (int) animation.getAnimatedValue();
                        seekbarGuideline.setLayoutParams(params);
                    }
                });

                animator.start();
            }

            @Override
            public void onSelected(VideoTile videoTile) {
                videoTileClicked(videoTile);
            }
        });
        playlistView.setVideoTiles(videoTiles);
        // When a bottom component is already showing, it takes priority and the playlist stays
        // hidden.
        if (bottomComponentContainer != null && bottomComponentContainer.getVisibility() == View.VISIBLE) {
            playlistView.setVisibility(View.GONE);
        } else {
            playlistView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Does nothing unless both the container and the guideline exist. It points the transport
     * buttons' D-pad down at the container, and the tracks button too, but only for live streams
     * without DVR.
     */
    public void setBottomComponentView(View bottomComponentView, BottomComponentLayout.FocusProcessor focusProcessor) {
        if (bottomComponentContainer != null && seekbarGuideline != null) {
            if (playButton != null) {
                playButton.setNextFocusDownId(R.id.bottomComponentContainer);
            }

            if (pauseButton != null) {
                pauseButton.setNextFocusDownId(R.id.bottomComponentContainer);
            }

            if (fastForwardButton != null) {
                fastForwardButton.setNextFocusDownId(R.id.bottomComponentContainer);
            }

            if (rewindButton != null) {
                rewindButton.setNextFocusDownId(R.id.bottomComponentContainer);
            }

            if (tracksButton != null && this.isLive && !this.hasDvrWindow) {
                tracksButton.setNextFocusDownId(R.id.bottomComponentContainer);
            }

            // Starts the seek bar guideline 305 px from the bottom, the same resting value the
            // playlist uses.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) seekbarGuideline.getLayoutParams();
            params.guideEnd = 305;
            seekbarGuideline.setLayoutParams(params);
            bottomComponentContainer.setFocusProcessor(focusProcessor);
            bottomComponentContainer.setOnChangedListener(new BottomComponentLayout.OnChangedListener() {
                private final int initOffset;

                {
                    // 14 dp in pixels, computed once per listener. At density 2.0 this is 28 px.
                    initOffset = (int) (14 * getResources().getDisplayMetrics().density);
                }

                @Override
                public void onChildFocusChanged(View v, boolean hasFocus) {
                    // While a child has focus, the guideline rises by the container height less
                    // the offset. For example, a height of 200 px at density 2.0 gives 305 + (200
                    // - 28) = 477 px, and losing focus returns it to 305.
                    params.guideEnd = hasFocus ? 305 + (bottomComponentContainer.getMeasuredHeight() - initOffset) : 305;
                    seekbarGuideline.setLayoutParams(params);
                }
            });
            bottomComponentContainer.setNextFocusUpViews(pauseButton, playButton);
            // Any earlier bottom component is removed, so the container holds exactly the view
            // passed in.
            bottomComponentContainer.removeAllViews();
            bottomComponentContainer.addView(bottomComponentView);
            bottomComponentContainer.setVisibility(VISIBLE);

            if (playlistView != null) {
                playlistView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Re-applies the layout for the new live flag. The live-edge visuals update on the next
     * progress or scrub callback.
     */
    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
        updateLiveUi();
    }

    /**
     * For live streams, updateBehindLiveEdgeUi later replaces these colours on each progress
     * update, using primaryColor or the live colour resources depending on the edge.
     */
    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;

        if (timeBar != null) {
            timeBar.setPlayedColor(primaryColor);
            timeBar.setUnplayedColor(getResources().getColor(R.color.seek_bar_live_un_played_color));
            timeBar.setBufferedColor(getResources().getColor(R.color.seek_bar_live_un_played_color));
        }
    }

    /**
     * Like the other show setters, this stores the flag and calls updateNavigation. That call does
     * nothing until the view is visible and attached, and show() or onAttachedToWindow applies it
     * later.
     */
    public void setShowFavoriteButton(boolean showFavoriteButton) {
        this.showFavoriteButton = showFavoriteButton;
        updateNavigation();
    }

    public void setShowMoreVideosButton(boolean showMoreVideosButton) {
        this.showMoreVideosButton = showMoreVideosButton;
        updateNavigation();
    }

    public void setShowWatchlistButton(boolean showWatchlistButton) {
        this.showWatchlistButton = showWatchlistButton;
        updateNavigation();
    }

    public void setShowReplayButton(boolean showReplayButton) {
        this.showReplayButton = showReplayButton;
        updateNavigation();
    }

    public void setShowAnnotationsButton(boolean showAnnotationsButton) {
        this.showAnnotationsButton = showAnnotationsButton;
        updateNavigation();
    }

    public void setShowInfoButton(boolean showInfoButton) {
        this.showInfoButton = showInfoButton;
        updateNavigation();
    }

    public void setShowStatsButton(boolean showStatsButton) {
        this.showStatsButton = showStatsButton;
        updateNavigation();
    }

    public void setShowEpgButton(boolean showEpgButton) {
        this.showEpgButton = showEpgButton;
        updateNavigation();
    }

    @Override
    public void setShowSubtitleButton(boolean showSubtitleButton) {
        this.showSubtitleButton = showSubtitleButton;
        updateNavigation();
    }

    public void setShowAudioLanguageButton(boolean showAudioLanguageButton) {
        this.showAudioLanguageButton = showAudioLanguageButton;
        updateNavigation();
    }

    /**
     * Swaps between the filled and outline favourite drawables.
     */
    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
        updateFavoriteButton();
    }

    public void setAppLanguageLocale(@Nullable String appLanguageLocale) {
        this.appLanguageLocale = appLanguageLocale;
    }

    public DefaultTimeBar getTimeBar() {
        return timeBar;
    }

    /**
     * The timeout is set before super.show() so the show uses a timeout matching the popup state.
     * Afterwards all state is re-applied and the non-DVR live focus rules run.
     */
    @Override
    public void show() {
        updateControllerVisibility();
        super.show();
        updateAll();
        handleFocusForNonDvrLiveStreams();
    }

    /**
     * Dismissing the popups runs onDismiss, which clears their flags and makes controlsContainer
     * visible again for the next show.
     */
    @Override
    public void hide() {
        super.hide();
        dismissTracksPopupWindow();
        dismissInfoPopupWindow();
    }

    // Focus handling for Non-Dvr Live Streams
    private void handleFocusForNonDvrLiveStreams() {
        // Only live streams without a DVR window whose topIconsContainer is set and not focused are handled
        if (!this.isLive || this.hasDvrWindow || this.topIconsContainer == null || this.topIconsContainer.hasFocus()) {
            // Also returns early when the top icons already hold focus, so focus is never pulled
            // while the user is inside that row.
            return;
        }

        // If bottomComponentContainer is set and has no focus, request focus for topIconsContainer
        if (this.bottomComponentContainer != null && !this.bottomComponentContainer.hasFocus()) {
            this.topIconsContainer.requestFocus();
        }

        // Iterate through all child views in topIconsContainer
        for (int i = 0; i < this.topIconsContainer.getChildCount(); i++) {
            // Pointing a view's down target at itself keeps D-pad down from leaving the icon row
            // when there is no bottom component to move to.
            View iconView = this.topIconsContainer.getChildAt(i);

            // If bottomComponentContainer is available, make it the next focus down for iconView
            if (this.bottomComponentContainer != null && this.bottomComponentContainer.isAvailable()) {
                iconView.setNextFocusDownId(this.bottomComponentContainer.getId());
            } else {
                // Otherwise, make iconView its own next focus down
                iconView.setNextFocusDownId(iconView.getId());
            }
        }
    }

    public boolean isInfoPopupWindowVisible() {
        return isInfoPopupWindowVisible;
    }

    public boolean isTracksPopupWindowVisible() {
        return isTracksPopupWindowVisible;
    }

    public void setExoDorisPlayerControlViewListener(ExoDorisPlayerControlViewListener listener) {
        this.listener = listener;
    }

    /**
     * Dismissal runs ComponentListener.onDismiss, which moves focus and resets the popup flags.
     */
    public void dismissInfoPopupWindow() {
        infoPopup.dismiss();
    }

    public void dismissTracksPopupWindow() {
        tracksPopup.dismiss();
    }

    /**
     * The focusable value passes only to children that are currently visible and enabled. Hidden
     * or disabled buttons keep their own setting, even after they are shown again.
     */
    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        setViewFocusable(timeBar, focusable);
        setViewFocusable(favoriteButton, focusable);
        setViewFocusable(watchlistButton, focusable);
        setViewFocusable(playButton, focusable);
        setViewFocusable(pauseButton, focusable);
        setViewFocusable(fastForwardButton, focusable);
        setViewFocusable(rewindButton, focusable);
        setViewFocusable(infoButton, focusable);
        setViewFocusable(tracksButton, focusable);
        setViewFocusable(epgButton, focusable);
        setViewFocusable(annotationsButton, focusable);
        setViewFocusable(statsButton, focusable);
    }

    /**
     * Null and hidden views are skipped silently.
     */
    private void setViewFocusable(View view, boolean focusable) {
        if (view == null) {
            return;
        }

        if (isViewVisibleAndEnabled(view)) {
            view.setFocusable(focusable);
        }
    }

    /**
     * Same propagation rule as setFocusable: only visible, enabled children receive the touch-mode
     * focusability.
     */
    @Override
    public void setFocusableInTouchMode(boolean focusableInTouchMode) {
        super.setFocusableInTouchMode(focusableInTouchMode);
        setViewFocusableInTouchMode(timeBar, focusableInTouchMode);
        setViewFocusableInTouchMode(favoriteButton, focusableInTouchMode);
        setViewFocusableInTouchMode(watchlistButton, focusableInTouchMode);
        setViewFocusableInTouchMode(playButton, focusableInTouchMode);
        setViewFocusableInTouchMode(pauseButton, focusableInTouchMode);
        setViewFocusableInTouchMode(fastForwardButton, focusableInTouchMode);
        setViewFocusableInTouchMode(rewindButton, focusableInTouchMode);
        setViewFocusableInTouchMode(infoButton, focusableInTouchMode);
        setViewFocusableInTouchMode(tracksButton, focusableInTouchMode);
        setViewFocusableInTouchMode(epgButton, focusableInTouchMode);
        setViewFocusableInTouchMode(annotationsButton, focusableInTouchMode);
        setViewFocusableInTouchMode(statsButton, focusableInTouchMode);
    }

    private void setViewFocusableInTouchMode(View view, boolean focusableInTouchMode) {
        if (view == null) {
            return;
        }

        if (isViewVisibleAndEnabled(view)) {
            view.setFocusableInTouchMode(focusableInTouchMode);
        }
    }

    /**
     * Null counts as not visible. INVISIBLE and GONE both fail the check, as does a visible view
     * that is disabled.
     */
    private boolean isViewVisibleAndEnabled(View view) {
        if (view == null) {
            return false;
        }

        return view.getVisibility() == VISIBLE && view.isEnabled();
    }

    /**
     * Pushes every stored field back into the views. updateNavigation inside it may do nothing if
     * the view is not yet visible or attached.
     */
    void updateAll() {
        updateNavigation();
        updateChannelLogo();
        updateTitleTextView();
        updateEpisodeTitleTextView();
        updateDescriptionTextView();
        updateLabels();
        updateLiveUi();
        updateControllerVisibility();
        updateFavoriteButton();
    }

    /**
     * Applies button visibility from the show flags, then points the time bar's down target and
     * the playlist's up target at play, or else pause. If neither is visible, the targets stay as
     * they were.
     */
    private void updateNavigation() {
        if (!isVisible() || !isAttachedToWindow) {
            return;
        }

        updateButton(favoriteButton, showFavoriteButton);
        updateButton(watchlistButton, showWatchlistButton);
        updateButton(infoButton, shouldShowInfoButton());
        updateButton(tracksButton, shouldShowTracksButton());
        updateButton(epgButton, showEpgButton);
        updateButton(annotationsButton, showAnnotationsButton);
        updateButton(statsButton, showStatsButton);

        if (timeBar != null) {
            if (isViewVisibleAndEnabled(playButton)) {
                timeBar.setNextFocusDownId(R.id.exo_play);
            } else if (isViewVisibleAndEnabled(pauseButton)) {
                timeBar.setNextFocusDownId(R.id.exo_pause);
            }
        }

        if (isViewVisibleAndEnabled(playButton)) {
            if (playlistView != null) {
                playlistView.setNextFocusUpId(R.id.exo_play);
            }
        } else if (isViewVisibleAndEnabled(pauseButton)) {
            if (playlistView != null) {
                playlistView.setNextFocusUpId(R.id.exo_pause);
            }
        }
    }

    /**
     * Splits the tracks into two lists. Audio is checked first, so a track that reports both types
     * is listed as audio, and tracks of neither type are dropped. A null list empties both
     * adapters.
     */
    private void updateTrackLists(List<Track> tracks) {
        List<Track> textTracks = new ArrayList<>();
        List<Track> audioTracks = new ArrayList<>();

        if (tracks != null) {
            for (Track track : tracks) {
                if (track.isAudio()) {
                    audioTracks.add(track);
                } else if (track.isSubtitle()) {
                    textTracks.add(track);
                }
            }
        }

        textTrackSelectionAdapter.update(textTracks, appLanguageLocale);
        audioTrackSelectionAdapter.update(audioTracks, appLanguageLocale);
        // Called directly rather than through updateNavigation, so the tracks button follows the
        // new lists even while the view is hidden or detached.
        updateButton(tracksButton, shouldShowTracksButton());
    }

    /**
     * Any non-null description counts, including an empty string.
     */
    private boolean shouldShowInfoButton() {
        return showInfoButton && description != null;
    }

    /**
     * One button serves both lists. It appears if either list is both enabled and non-empty.
     */
    private boolean shouldShowTracksButton() {
        return shouldShowSubtitleButton() || shouldShowAudioLanguageButton();
    }

    private boolean shouldShowSubtitleButton() {
        return showSubtitleButton && textTrackSelectionAdapter.getItemCount() > 0;
    }

    private boolean shouldShowAudioLanguageButton() {
        return showAudioLanguageButton && audioTrackSelectionAdapter.getItemCount() > 0;
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden buttons give up their layout space and fail
     * isViewVisibleAndEnabled.
     */
    private void updateButton(View view, boolean shouldBeVisible) {
        if (view == null) {
            return;
        }

        view.setVisibility(shouldBeVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Picasso loads the image asynchronously into the view. Because updateAll calls this, each
     * show() issues the load again.
     */
    private void updateChannelLogo() {
        if (channelLogoImageView != null) {
            Picasso.get().load(channelLogoUrl).into(channelLogoImageView);
        }
    }

    private void updateTitleTextView() {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
        infoPopup.setTitle(title);
    }

    private void updateEpisodeTitleTextView() {
        if (episodeTitleTextView != null) {
            episodeTitleTextView.setText(episodeTitle);
        }
    }

    private void updateDescriptionTextView() {
        infoPopup.setDescription(description);
    }

    /**
     * Passes whether the view is right-to-left so the formatter can order the range for that
     * direction.
     */
    private void updateProgramDateRangeTextView() {
        if (nowPlayingTimeTextView != null && startDate != 0 && endDate != 0) {
            String programDateRange = DateTimeUtils.formatProgramTime(startDate, endDate, dateFormat, getLayoutDirection() == LAYOUT_DIRECTION_RTL);
            nowPlayingTimeTextView.setText(programDateRange);
        }
    }

    /**
     * Does nothing without translations. Otherwise it updates the button labels and accessibility
     * text, the live label and the popup's captions and audio headings.
     */
    private void updateLabels() {
        if (labelsTranslation == null) {
            return;
        }

        updateLabel(controlsContainer, playButton, labelsTranslation.getPlay());
        updateLabel(controlsContainer, pauseButton, labelsTranslation.getPause());
        updateLabel(controlsContainer, favoriteButton, labelsTranslation.getFavorite());
        updateLabel(controlsContainer, watchlistButton, labelsTranslation.getWatchlist());
        updateLabel(controlsContainer, tracksButton, labelsTranslation.getAudioSubtitles());
        updateLabel(controlsContainer, rewindButton, labelsTranslation.getRewind());
        updateLabel(controlsContainer, fastForwardButton, labelsTranslation.getForward());
        updateLabel(controlsContainer, infoButton, labelsTranslation.getInfo());
        updateLabel(controlsContainer, epgButton, labelsTranslation.getEpg());
        updateLabel(controlsContainer, annotationsButton, labelsTranslation.getAnnotations());
        updateLabel(controlsContainer, statsButton, labelsTranslation.getStats());

        if (liveTextView != null) {
            liveTextView.setText(labelsTranslation.getLive());
        }

        if (tracksPopup != null) {
            tracksPopup.setLabels(labelsTranslation.getCaptions(), labelsTranslation.getAudio());
        }
    }

    /**
     * The text serves both as the accessibility content description and as the visible label drawn
     * relative to the parent.
     */
    private void updateLabel(ViewGroup parent, LabeledImageView view, String label) {
        if (view != null) {
            view.setContentDescription(label);
            view.setLabel(parent, label);
        }
    }

    /**
     * Three layouts. Live with DVR shows the bar and the seek buttons, and leaves the go-to-live
     * control to updateBehindLiveEdgeUi. Live without DVR hides the bar, times, seek buttons and
     * go-to-live control. On-demand shows the bar and times and hides the logo and now-playing
     * row.
     */
    private void updateLiveUi() {
        if (isLive && hasDvrWindow) {
            if (timeBar != null) {
                timeBar.setVisibility(VISIBLE);
            }

            if (durationTextView != null) {
                durationTextView.setVisibility(GONE);
            }

            if (positionTextView != null) {
                positionTextView.setVisibility(GONE);
            }

            if (channelLogoImageView != null) {
                channelLogoImageView.setVisibility(VISIBLE);
            }

            if (nowPlayingContainer != null) {
                nowPlayingContainer.setVisibility(VISIBLE);
            }

            setShowPlayPauseButton(true);
            setShowRewindButton(true);
            setShowFastForwardButton(true);
        } else if (isLive) {
            if (timeBar != null) {
                timeBar.setVisibility(GONE);
            }

            if (durationTextView != null) {
                durationTextView.setVisibility(GONE);
            }

            if (positionTextView != null) {
                positionTextView.setVisibility(GONE);
            }

            if (channelLogoImageView != null) {
                channelLogoImageView.setVisibility(VISIBLE);
            }

            if (goToLiveButton != null) {
                goToLiveButton.setVisibility(GONE);
            }

            if (nowPlayingContainer != null) {
                nowPlayingContainer.setVisibility(VISIBLE);
            }

            setShowPlayPauseButton(false);
            setShowRewindButton(false);
            setShowFastForwardButton(false);
        } else {
            if (timeBar != null) {
                timeBar.setVisibility(VISIBLE);
            }

            if (durationTextView != null) {
                durationTextView.setVisibility(VISIBLE);
            }

            if (positionTextView != null) {
                positionTextView.setVisibility(VISIBLE);
            }

            if (channelLogoImageView != null) {
                channelLogoImageView.setVisibility(GONE);
            }

            if (goToLiveButton != null) {
                goToLiveButton.setVisibility(GONE);
            }

            if (nowPlayingContainer != null) {
                nowPlayingContainer.setVisibility(GONE);
            }

            setShowPlayPauseButton(true);
            setShowRewindButton(true);
            setShowFastForwardButton(true);
        }
    }

    private void updateFavoriteButton() {
        if (favoriteButton == null) {
            return;
        }

        if (isFavorite) {
            favoriteButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_favorite_selector, null));
        } else {
            favoriteButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_favorite_outline_selector, null));
        }
    }

    /**
     * Only live streams are affected. At the edge, fast forward is disabled, and D-pad right from
     * play or pause points back at itself so focus stays put. Behind the edge, the chain runs play
     * or pause, then fast forward, then the go-to-live control.
     */
    private void updateBehindLiveEdgeUi(boolean isBehindLiveEdge) {
        if (!isLive) {
            return;
        }

        if (goToLiveButton != null && hasDvrWindow) {
            goToLiveButton.setVisibility(isBehindLiveEdge ? VISIBLE : GONE);
        }

        if (nowPlayingContainer != null && nowPlayingTextView != null && labelsTranslation != null) {
            // The "now playing" text is used only when behind the edge on a DVR stream. In every
            // other live case, including live without DVR, the "playing live" text and indicator
            // are shown.
            nowPlayingTextView.setText(isBehindLiveEdge && hasDvrWindow ? labelsTranslation.getNowPlaying() : labelsTranslation.getPlayingLive());
        }

        if (playingLiveIndicator != null) {
            playingLiveIndicator.setVisibility(isBehindLiveEdge && hasDvrWindow ? GONE : VISIBLE);
        }

        if (fastForwardButton != null) {
            fastForwardButton.setEnable(isBehindLiveEdge);

            if (playButton != null && pauseButton != null) {
                if (!isBehindLiveEdge) {
                    playButton.setNextFocusRightId(R.id.exo_play);
                    pauseButton.setNextFocusRightId(R.id.exo_pause);
                } else {
                    playButton.setNextFocusRightId(R.id.exo_ffwd);
                    pauseButton.setNextFocusRightId(R.id.exo_ffwd);
                }
            }

            fastForwardButton.setNextFocusRightId(isBehindLiveEdge ? R.id.liveConstraintLayout : R.id.exo_ffwd);
        }

        if (timeBar != null) {
            // At the edge the play head is kept at the end, and all three colours equal
            // primaryColor so the bar reads as full. Behind the edge, the resource colours
            // separate played from unplayed.
            timeBar.setKeepPlayHeadAtEnd(!isBehindLiveEdge);

            if (isBehindLiveEdge) {
                timeBar.setPlayedColor(getResources().getColor(R.color.seek_bar_live_played_color));
                timeBar.setUnplayedColor(getResources().getColor(R.color.seek_bar_live_un_played_color));
                timeBar.setBufferedColor(getResources().getColor(R.color.seek_bar_live_un_played_color));
            } else {
                timeBar.setPlayedColor(primaryColor);
                timeBar.setUnplayedColor(primaryColor);
                timeBar.setBufferedColor(primaryColor);
            }
        }
    }

    /**
     * Shows duration minus position. For example, 3,600,000 ms minus 600,000 ms leaves 3,000,000
     * ms, which formats as "50:00".
     */
    private void updateRemainingTime(long position, long duration) {
        if (positionTextView == null) {
            return;
        }

        String remainingTimeStr = Util.getStringForTime(formatBuilder, formatter, (duration - position));
        positionTextView.setText(String.format("%s", remainingTimeStr));
    }

    // PlayerControlView.DvrWindowListener

    @Override
    public void onDvrWindowUpdate(boolean hasDvrWindow) {
        // The live layout is rebuilt only when the DVR state actually flips, not on every
        // callback.
        if (this.hasDvrWindow != hasDvrWindow) {
            this.hasDvrWindow = hasDvrWindow;
            updateLiveUi();
        }
    }

    // PlayerControlView.ProgressUpdateListener

    @Override
    public void onProgressUpdate(long position, long bufferedPosition) {
        // Without a player there is no duration, so nothing is updated. The remaining time is
        // refreshed even during scrubbing; the rest waits for the scrub to end.
        if (getPlayer() == null) {
            return;
        }

        long duration = getDuration();
        updateRemainingTime(position, duration);

        if (isScrubbing) {
            return;
        }

        // The label follows playback only while the time bar has focus.
        if (timeBar != null && timeBar.isFocused()) {
            updateSeekPopup(timeBar, position);
        }

        isBehindLiveEdge = !liveEdgeHolder.isOnLiveEdge(position, duration);
        updateBehindLiveEdgeUi(isBehindLiveEdge);
    }

    // TimeBar.OnScrubListener

    @Override
    public void onScrubStart(TimeBar timeBar, long position) {
        // Set before the player check, so progress updates pause even if no player is attached.
        isScrubbing = true;

        if (getPlayer() == null) {
            return;
        }

        // The cast relies on this view adding itself only to its own time bar, which is a
        // DefaultTimeBar.
        DefaultTimeBar defaultTimeBar = (DefaultTimeBar) timeBar;
        updateSeekPopup(defaultTimeBar, position);
        updateBifPreviewImage(defaultTimeBar, position);
        isBehindLiveEdge = !liveEdgeHolder.isOnLiveEdge(position, getDuration());
        updateBehindLiveEdgeUi(isBehindLiveEdge);
    }

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {
        if (getPlayer() == null) {
            return;
        }

        // Same steps as onScrubStart: move the label and thumbnail, then recompute the live edge
        // at the dragged position.
        DefaultTimeBar defaultTimeBar = (DefaultTimeBar) timeBar;
        updateSeekPopup(defaultTimeBar, position);
        updateBifPreviewImage(defaultTimeBar, position);
        isBehindLiveEdge = !liveEdgeHolder.isOnLiveEdge(position, getDuration());
        updateBehindLiveEdgeUi(isBehindLiveEdge);
    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        // Clears the scrub flag, hides the thumbnail at once, and lets the label fade after 800 ms
        // if the bar kept focus. The live edge is judged at the released position.
        isScrubbing = false;

        if (getPlayer() == null) {
            return;
        }

        if (this.timeBar != null && this.timeBar.isFocused()) {
            hideSeekPopup(false);
        }
        hideBifPreviewImage();
        isBehindLiveEdge = !liveEdgeHolder.isOnLiveEdge(position, getDuration());
        updateBehindLiveEdgeUi(isBehindLiveEdge);
    }

    /**
     * The thumbnail view is made visible first, and its image and x position are set in a posted
     * task so that getWidth returns its laid-out width. The duration is captured beforehand and
     * used inside the task.
     */
    private void updateBifPreviewImage(DefaultTimeBar timeBar, long seekbarPosition) {
        if (bifPreviewImageView == null || bifReader == null) {
            return;
        }

        long duration = getDuration();
        bifPreviewImageView.setVisibility(VISIBLE);
        bifPreviewImageView.post(() -> {
            bifPreviewImageView.showBif(requestPreviewImage(seekbarPosition));
            bifPreviewImageView.setX(getViewPositionX(timeBar, bifPreviewImageView, duration, seekbarPosition));
        });

    }

    private void hideBifPreviewImage() {
        if (bifPreviewImageView != null) {
            bifPreviewImageView.setVisibility(GONE);
        }
    }

    /**
     * Live streams show how far the position is behind the end, and on-demand shows the position
     * itself. For example, a live duration of 7,200,000 ms at position 6,900,000 ms gives
     * "-05:00". The label is hidden while live at the edge.
     */
    private void updateSeekPopup(DefaultTimeBar timeBar, long seekbarPosition) {
        if (scrubPositionTextView == null) {
            return;
        }

        long duration = getDuration();
        String positionStr = isLive ? String.format("-%s", Util.getStringForTime(formatBuilder, formatter, (duration - seekbarPosition))) : String.format("%s", Util.getStringForTime(formatBuilder, formatter, seekbarPosition));
        scrubPositionTextView.setText(positionStr);
        scrubPositionTextView.post(() -> {
            scrubPositionTextView.setX(getViewPositionX(timeBar, scrubPositionTextView, duration, seekbarPosition));
            scrubPositionTextView.setVisibility(isLive && !isBehindLiveEdge ? GONE : VISIBLE);
        });
    }

    /**
     * Removing any pending run first means only the latest request counts. A delay of 0 still runs
     * on a later loop pass, not inline.
     */
    private void hideSeekPopup(boolean immediately) {
        long delay = immediately ? 0 : 800;
        hideSeekPopupHandler.removeCallbacks(hideSeekPopupRunnable);
        hideSeekPopupHandler.postDelayed(hideSeekPopupRunnable, delay);
    }

    /**
     * Centres the view over the point on the bar for this position, then clamps it inside the bar.
     * For example, x=100, width=1000, no padding and 160 dpi (offset 16): at 50% with an 80 px
     * view, 100+8+0.5·984−40 gives 560.
     */
    private float getViewPositionX(DefaultTimeBar timeBar, View view, long duration, long seekbarPosition) {
        float additionalPaddings = timeBar.getPaddingLeft() + timeBar.getPaddingRight();
        float offset = convertDpToPixel(16f, getContext());
        float progressPercent = seekbarPosition / (float) duration;
        int referenceViewMiddle = (view.getWidth() / 2);
        float newX = timeBar.getX() + additionalPaddings + offset / 2 + progressPercent * (timeBar.getWidth() - additionalPaddings - offset) - referenceViewMiddle;

        if (newX < timeBar.getX()) {
            newX = timeBar.getX();
        } else if (newX + view.getWidth() > timeBar.getX() + timeBar.getWidth()) {
            newX = timeBar.getX() + timeBar.getWidth() - view.getWidth();
        }

        return newX;
    }

    /**
     * Returns -1 without a player. Otherwise it returns the player's duration after
     * scaleDurationToSeekbarMs, and it is compared against time bar positions in the label and
     * live-edge math.
     */
    private long getDuration() {
        return getPlayer() == null ? -1L : scaleDurationToSeekbarMs(getPlayer().getDuration());
    }

    private long getPosition() {
        return getPlayer() == null ? -1L : scaleTimelineToSeekbarMs(getPlayer().getCurrentPosition());
    }

    /**
     * Scales by densityDpi/160 and truncates. At 320 dpi, 16 dp becomes 32 px.
     */
    private int convertDpToPixel(float dp, Context context) {
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        float pixels = dp * (densityDpi / 160f);
        return (int) pixels;
    }

    /**
     * Hands both adapters to the popup and shows it anchored to this view. Setting the flag before
     * updateControllerVisibility turns off auto-hide, and the controls are hidden so only the
     * popup remains.
     */
    private void displayTracksWindow() {
        if (tracksView == null) {
            return;
        }

        tracksPopup.setAdapter(textTrackSelectionAdapter, audioTrackSelectionAdapter);
        tracksPopup.show(this);

        isTracksPopupWindowVisible = true;
        updateControllerVisibility();
        showControls(false);
    }

    /**
     * Shows the info popup anchored here, with the same flag, timeout and control-hiding sequence
     * as the tracks popup.
     */
    private void displayInfoWindow() {
        if (infoView == null) {
            return;
        }

        infoPopup.show(this);

        isInfoPopupWindowVisible = true;
        updateControllerVisibility();
        showControls(false);
    }

    /**
     * Runs after every change to the popup flags and on each show. With no popup open, the
     * controller hides after 5000 ms.
     */
    private void updateControllerVisibility() {
        if (isInfoPopupWindowVisible || isTracksPopupWindowVisible) {
            setShowTimeoutMs(0);    // No auto-hide while a popup is open
        } else {
            setShowTimeoutMs(5 * 1000);
        }
    }

    /**
     * Toggles only the inner controls container, not this view, so the popup can stay on screen
     * over an otherwise empty overlay.
     */
    private void showControls(boolean show) {
        if (controlsContainer != null) {
            controlsContainer.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * Like the other click helpers below, this forwards the click to the listener and does nothing
     * when none is set.
     */
    private void favoriteButtonClicked() {
        if (listener == null) {
            return;
        }

        listener.onFavoriteButtonClicked();
    }

    private void watchlistButtonClicked() {
        if (listener == null) {
            return;
        }

        listener.onWatchlistButtonClicked();
    }

    private void epgButtonClicked() {
        if (listener == null) {
            return;
        }

        listener.onEpgButtonClicked();
    }

    private void annotationsButtonClicked() {
        if (listener == null) {
            return;
        }

        listener.onAnnotationsButtonClicked();
    }

    private void statsButtonClicked() {
        if (listener == null) {
            return;
        }

        listener.onStatsButtonClicked();
    }

    /**
     * Reached from the playlist's onSelected callback, not from ComponentListener.
     */
    private void videoTileClicked(VideoTile videoTile) {
        if (listener == null) {
            return;
        }

        listener.onVideoTileClicked(videoTile);
    }

    /**
     * Seeks to the player's default position, which for live media is normally the live edge.
     * Focus then moves to play or pause, because the go-to-live control hides once the next
     * progress update finds the position at the edge.
     */
    private void liveIndicatorClicked() {
        if (getPlayer() != null) {
            getPlayer().seekToDefaultPosition();
        }

        if (isViewVisibleAndEnabled(playButton)) {
            playButton.requestFocus();
        } else if (isViewVisibleAndEnabled(pauseButton)) {
            pauseButton.requestFocus();
        }
    }

    /**
     * Does nothing once playback has ended or seeking forward is unavailable. After the seek, the
     * label shows the current position and is scheduled to hide in 800 ms unless the time bar
     * holds focus by then.
     */
    private void fastForwardButtonClicked() {
        Player player = getPlayer();

        if (player == null) {
            return;
        }

        if (player.getPlaybackState() == Player.STATE_ENDED || !player.isCommandAvailable(Player.COMMAND_SEEK_FORWARD)) {
            return;
        }

        player.seekForward();

        if (timeBar != null) {
            updateSeekPopup(timeBar, getPosition());
            hideSeekPopup(false);
        }
    }

    /**
     * Unlike fast forward, the ended state does not block it, so the user can step back from the
     * end of an item.
     */
    private void rewindButtonClicked() {
        Player player = getPlayer();

        if (player == null) {
            return;
        }

        if (player.isCommandAvailable(Player.COMMAND_SEEK_BACK)) {
            player.seekBack();

            if (timeBar != null) {
                updateSeekPopup(timeBar, getPosition());
                hideSeekPopup(false);
            }
        }
    }

    // BIF Thumbnails
    private Bitmap requestPreviewImage(long seekbarPosition) {
        // For on-demand, the thumbnail time is the scaled seek bar position itself. For live, the
        // window start is added so the lookup uses timeline time. If the scaling leaves a value
        // unchanged, a window start of 1,000,000 ms and a position of 30,000 ms ask for 1,030,000
        // ms. An empty live timeline yields null.
        Player player = getPlayer();
        if (player == null || bifReader == null) {
            return null;
        }

        long startTimeMs = 0;

        if (player.isCurrentMediaItemLive()) {
            Timeline timeline = player.getCurrentTimeline();
            if (timeline.isEmpty()) {
                return null;
            }

            Timeline.Window window = timeline.getWindow(player.getCurrentMediaItemIndex(), this.window);
            startTimeMs = window.windowStartTimeMs;
        }

        long timelinePosition = startTimeMs + scaleSeekbarToTimelineMs(seekbarPosition);
        return bifReader.getImage(timelinePosition);
    }

    @Override
    public void onPlayerEvent(DorisPlayerEvent event) {
        // Only three event types are handled; all others are ignored. For a selection change, only
        // the first reported track is passed through onTrackSelected.
        switch (event.event) {
            case TRACK_INFO_CHANGED:
                updateTrackLists(event.details.tracks);
                break;
            case TRACK_SELECT_CHANGED:
                List<Track> tracks = event.details.tracks;
                if (tracks != null && !tracks.isEmpty()) {
                    onTrackSelected(tracks.get(0));
                }
                break;
            case TIMELINE_READY:
                // Stores the default position and duration that later isOnLiveEdge checks compare
                // against.
                liveEdgeHolder.onTimelineReady(event.details.defaultPosition, event.details.duration);
                break;
        }
    }

    @Override
    public void onTrackSelected(Track track) {
        // Applies the pick through the selector when one exists, then reports the language to the
        // listener. Any non-audio track is reported as a subtitle. Closing the popup afterwards
        // runs onDismiss, which restores focus.
        if (trackSelector != null) {
            trackSelector.selectTrack(track);
        }

        if (listener != null) {
            if (track.isAudio()) {
                listener.onAudioSelected(track.getLanguage());
            } else {
                listener.onSubtitleSelected(track.getLanguage());
            }
        }

        if (tracksPopup != null) {
            tracksPopup.dismiss();
        }
    }

    @Override
    public void setLayoutDirection(int layoutDirection) {
        super.setLayoutDirection(layoutDirection);
        if (tracksView != null) {
            tracksView.setLayoutDirection(layoutDirection);
        }

        if (infoView != null) {
            infoView.setLayoutDirection(layoutDirection);
        }
    }

    /**
     * True for the layout that hides the time bar and seek buttons.
     */
    public boolean isLiveNoDvr() {
        return isLive && !hasDvrWindow;
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener visibilityChangeListener) {
        this.visibilityChangeListener = visibilityChangeListener;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Forwards each visibility change of this view or an ancestor to the listener, passing the
        // view that changed.
        if (visibilityChangeListener != null) {
            visibilityChangeListener.onVisibilityChangeListener(changedView, visibility);
        }
    }

    /**
     * onTracksChanged is empty, so track lists change only through TRACK_INFO_CHANGED events in
     * onPlayerEvent.
     */
    private final class ComponentListener implements Player.Listener, View.OnClickListener, PopupWindow.OnDismissListener, View.OnFocusChangeListener {
        @Override
        public void onTracksChanged(Tracks tracks) {

        }

        @Override
        public void onClick(View view) {
            // Without a player, every click is ignored, including buttons such as favourite that
            // do not use the player.
            if (getPlayer() == null) {
                return;
            }

            if (view == tracksButton) {
                displayTracksWindow();
            } else if (view == infoButton) {
                displayInfoWindow();
            } else if (view == favoriteButton) {
                favoriteButtonClicked();
            } else if (view == watchlistButton) {
                watchlistButtonClicked();
            } else if (view == epgButton) {
                epgButtonClicked();
            } else if (view == goToLiveButton) {
                liveIndicatorClicked();
            } else if (view == fastForwardButton) {
                fastForwardButtonClicked();
            } else if (view == rewindButton) {
                rewindButtonClicked();
            } else if (view == annotationsButton) {
                annotationsButtonClicked();
            } else if (view == statsButton) {
                statsButtonClicked();
            }
        }

        // PopupWindow.OnDismissListener event
        @Override
        public void onDismiss() {
            // Focus is moved only if one of this view's popups was open. It goes to play, then
            // pause, then the top icon row. Both flags are then cleared together, which restores
            // the 5 s timeout and the controls.
            if (isInfoPopupWindowVisible || isTracksPopupWindowVisible) {
                if (isViewVisibleAndEnabled(playButton)) {
                    playButton.requestFocus();
                } else if (isViewVisibleAndEnabled(pauseButton)) {
                    pauseButton.requestFocus();
                } else if (topIconsContainer != null && !topIconsContainer.hasFocus()) {
                    topIconsContainer.requestFocus();
                }
            }

            isInfoPopupWindowVisible = isTracksPopupWindowVisible = false;
            updateControllerVisibility();
            showControls(true);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Among the views that register this focus listener, only the time bar gets any
            // handling. Gaining focus shows the scrubber and a label at the current position.
            // Losing it hides the scrubber and queues the label hide with no delay.
            if (timeBar == null || scrubPositionTextView == null) {
                return;
            }

            if (v == timeBar) {
                if (hasFocus) {
                    timeBar.showScrubber();
                    updateSeekPopup(timeBar, getPosition());
                } else {
                    timeBar.hideScrubber(false);
                    hideSeekPopup(true);
                }
            }
        }
    }
}
