/*
 * A TV player view built on the media3 PlayerView. During construction it looks up its controller,
 * audio background and buffering spinner from the inflated layout, and it creates helpers for skip
 * markers and the ad playback overlay. Most setters pass straight through to the controller, while
 * setTranslation, setPlayer and the event callbacks send the same input to several children.
 * Remote keys enter through dispatchKeyEvent. During content it handles popups, play/pause, back
 * and skip-marker selection; during ads it offers keys to the ad renderer and then the overlay.
 * Controller button callbacks are forwarded to an optional listener.
 */
package com.alletec.doris.ui;

import static androidx.media3.common.util.Assertions.checkStateNotNull;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import com.alletec.doris.DorisPlayerOutput;
import com.alletec.doris.common.ad.sdk.AdvertBreakClip;
import com.alletec.doris.common.ad.ui.AdChoicesClickViewRenderer;
import com.alletec.doris.common.ad.ui.DorisAdChoicesView;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.entity.DorisPlayerEvent;
import com.alletec.doris.sourceresolver.ContentMetadata;
import com.alletec.doris.ui.ad.AdCustomRenderer;
import com.alletec.doris.ui.ad.AdPlaybackOverlayTvCompat;
import com.alletec.doris.ui.bottomcomponent.BottomComponentLayout;
import com.alletec.doris.ui.component.AudioBackgroundLayout;
import com.alletec.doris.ui.entity.LabelsTranslation;
import com.alletec.doris.ui.entity.VideoTile;
import com.alletec.doris.ui.skipmarker.SkipMarker;
import com.alletec.doris.ui.skipmarker.SkipMarkerTvCompat;
import com.alletec.doris.ui.utils.OnVisibilityChangeListener;

import java.util.List;
import java.util.Map;

public class ExoDorisTvPlayerView extends PlayerView implements
        DorisPlayerView, ExoDorisPlayerControlViewListener, DorisPlayerOutput, AdChoicesClickViewRenderer, OnVisibilityChangeListener {

    /**
     * Width and height of the buffering spinner. These are applied as raw pixels, not
     * density-independent units, so the spinner's on-screen size varies with screen density.
     */
    private final static int PROGRESS_BAR_SIZE_PX = 65;
    /**
     * Default seek step of 30000 ms (30 s) in each direction. The setters below can replace it,
     * and the getters report the current value.
     */
    private final static long DEFAULT_REWIND_INCREMENT_MS = 30000;
    private final static long DEFAULT_FAST_FORWARD_INCREMENT_MS = 30000;

    /**
     * Found by id in the constructor. The checkStateNotNull calls in the setters throw
     * IllegalStateException if the layout has no view with that id.
     */
    private final ExoDorisPlayerTvControlView controller;
    private final AudioBackgroundLayout audioBackgroundLayout;
    private final ProgressBar progressBar;
    private final SkipMarkerTvCompat skipMarkerTvCompat;
    private final AdPlaybackOverlayTvCompat adPlaybackOverlayTvCompat;

    /**
     * Created lazily on the first ad-choices click and reused after that. Until then it is null,
     * which is why key and ad-event routing check it first.
     */
    private AdCustomRenderer adCustomRenderer;
    @Nullable
    private ExoDorisPlayerViewListener listener;
    /**
     * Set only by setTranslation and null before that call. A renderer inflated in onClick before
     * any translation is set therefore receives null.
     */
    @Nullable
    private LabelsTranslation labelsTranslation;

    private long fastForwardIncrementMs;
    private long rewindIncrementMs;

    public ExoDorisTvPlayerView(Context context) {
        this(context, null);
    }

    public ExoDorisTvPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoDorisTvPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The superclass constructor inflates the layout, so the findViewById lookups below work
        // only after it returns.
        super(context, attrs, defStyleAttr);

        this.controller = findViewById(R.id.exo_controller);
        this.audioBackgroundLayout = findViewById(R.id.controlsAudioLayout);
        this.progressBar = findViewById(R.id.exo_buffering);
        // Swaps in the rotating loader drawable, then resizes the spinner by changing its existing
        // layout params in place. The new size takes effect on the first layout pass.
        this.progressBar.setIndeterminateDrawable(AppCompatResources.getDrawable(context, R.drawable.rotating_loader));
        ViewGroup.LayoutParams layoutParams = this.progressBar.getLayoutParams();
        layoutParams.width = PROGRESS_BAR_SIZE_PX;
        layoutParams.height = PROGRESS_BAR_SIZE_PX;

        // Registers this view for the controller's button callbacks. The on...Clicked methods
        // below forward those callbacks to the optional listener.
        this.controller.setExoDorisPlayerControlViewListener(this);

        // Both helpers hold this view from the start, but they receive their player only later,
        // through setPlayer.
        this.skipMarkerTvCompat = new SkipMarkerTvCompat(this);
        this.adPlaybackOverlayTvCompat = new AdPlaybackOverlayTvCompat(this);

        this.listener = null;
        this.fastForwardIncrementMs = DEFAULT_FAST_FORWARD_INCREMENT_MS;
        this.rewindIncrementMs = DEFAULT_REWIND_INCREMENT_MS;
    }

    public void setChannelLogo(@NonNull String channelLogoUrl) {
        checkStateNotNull(controller);

        controller.setChannelLogo(channelLogoUrl);
    }

    public void setTitle(@Nullable String title) {
        checkStateNotNull(controller);

        controller.setTitle(title);
    }

    /**
     * Reads only the episode title, description and thumbnail from the metadata. Its title and
     * live flag are ignored here, so callers set those through setTitle and setIsLive.
     */
    public void setMetadata(@NonNull ContentMetadata mediaData) {
        checkStateNotNull(controller);

        controller.setEpisodeTitle(mediaData.episodeTitle);
        controller.setDescription(mediaData.description);
        audioBackgroundLayout.setImageUrl(mediaData.thumbnailUrl);
    }

    public void setProgramDateRange(long startTimeEpoch, long endTimeEpoch, String timeZone) {
        checkStateNotNull(controller);

        controller.setProgramDateRange(startTimeEpoch, endTimeEpoch, timeZone);
    }

    /**
     * Wraps the raw map once and shares that one instance with the controller, the skip-marker
     * helper and the audio background. It is also kept for getLabelsTranslation and for any ad
     * renderer inflated later.
     */
    public void setTranslation(@NonNull Map<String, String> labels) {
        checkStateNotNull(controller);

        this.labelsTranslation = new LabelsTranslation(labels);
        controller.setLabelsTranslation(labelsTranslation);
        skipMarkerTvCompat.setLabelsTranslation(labelsTranslation);
        audioBackgroundLayout.setLabelsTranslation(labelsTranslation);
    }

    public void setThumbnailsPreviewUrl(@NonNull String thumbnailsPreviewUrl) {
        checkStateNotNull(controller);

        controller.setThumbnailsPreviewUrl(thumbnailsPreviewUrl);
    }

    public void setMoreVideosTiles(@NonNull List<VideoTile> tilesList) {
        checkStateNotNull(controller);

        controller.setMoreVideosTiles(tilesList);
    }

    public void setBottomComponentView(View view, BottomComponentLayout.FocusProcessor focusProcessor) {
        checkStateNotNull(controller);
        controller.setBottomComponentView(view, focusProcessor);
    }

    /**
     * Applies the same color to the controller's elements and, as an indeterminate tint, to the
     * buffering spinner.
     */
    public void setPrimaryColor(int color) {
        checkStateNotNull(controller);

        controller.setPrimaryColor(color);

        if (progressBar != null) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }

    public void setIsLive(boolean isLive) {
        checkStateNotNull(controller);

        controller.setIsLive(isLive);
    }

    public void setShowAnnotationsButton(boolean visible) {
        checkStateNotNull(controller);

        controller.setShowAnnotationsButton(visible);
    }

    public void setShowFavoriteButton(boolean visible) {
        checkStateNotNull(controller);

        controller.setShowFavoriteButton(visible);
    }

    public void setShowMoreVideosButton(boolean visible) {
        checkStateNotNull(controller);

        controller.setShowMoreVideosButton(visible);
    }

    public void setShowWatchlistButton(boolean visible) {
        checkStateNotNull(controller);

        controller.setShowWatchlistButton(visible);
    }

    @Override
    public void setShowRewindButton(boolean visible) {
        checkStateNotNull(controller);
        controller.setShowRewindButton(visible);
    }

    @Override
    public void setShowFastForwardButton(boolean visible) {
        checkStateNotNull(controller);
        controller.setShowFastForwardButton(visible);
    }

    @Override
    public void setShowPreviousButton(boolean visible) {
        checkStateNotNull(controller);
        controller.setShowPreviousButton(visible);
    }

    @Override
    public void setShowNextButton(boolean visible) {
        checkStateNotNull(controller);
        controller.setShowNextButton(visible);
    }

    public void setShowReplayButton(boolean visible) {
        checkStateNotNull(controller);

        controller.setShowReplayButton(visible);
    }

    public void setShowInfoButton(boolean visible){
        checkStateNotNull(controller);
        controller.setShowInfoButton(visible);
    }

    public void setShowStatsButton(boolean visible) {
        checkStateNotNull(controller);

        controller.setShowStatsButton(visible);
    }

    public void setShowEpgButton(boolean visible) {
        checkStateNotNull(controller);

        controller.setShowEpgButton(visible);
    }

    @Override
    public void setShowSubtitleButton(boolean visible) {
        checkStateNotNull(controller);

        controller.setShowSubtitleButton(visible);
    }

    public void setShowAudioLanguageButton(boolean visible) {
        checkStateNotNull(controller);

        controller.setShowAudioLanguageButton(visible);
    }

    public void setIsFavorite(boolean isFavorite) {
        checkStateNotNull(controller);

        controller.setIsFavorite(isFavorite);
    }

    public void setExoDorisPlayerViewListener(@Nullable ExoDorisPlayerViewListener listener) {
        this.listener = listener;
    }

    public void setFastForwardIncrementMs(long fastForwardIncrementMs) {
        this.fastForwardIncrementMs = fastForwardIncrementMs;
    }

    public void setRewindIncrementMs(long rewindIncrementMs) {
        this.rewindIncrementMs = rewindIncrementMs;
    }

    /**
     * Passed to the helper, which marks a focused skip marker; pressing center then seeks to it,
     * as handled in dispatchKeyEvent.
     */
    public void setSkipMarkList(@NonNull List<SkipMarker> skipMarkerList) {
        skipMarkerTvCompat.setSkipMarkList(skipMarkerList);
    }

    /**
     * Toggles the ad overlay, which receives keys in dispatchKeyEvent only while an ad plays or no
     * player is set.
     */
    public void setAdPlayPauseEnabled(boolean enabled) {
        adPlaybackOverlayTvCompat.setEnabled(enabled);
    }

    public void setAppLanguageLocale(@NonNull String languageLocale) {
        checkStateNotNull(controller);
        controller.setAppLanguageLocale(languageLocale);
    }

    /**
     * In audio-only mode the background layout is shown, and this view listens to controller
     * visibility so that onVisibilityChangeListener can toggle the background's text label.
     * Otherwise the background is hidden and the listener is cleared.
     */
    public void setAudioOnly(boolean isAudioOnly) {
        checkStateNotNull(controller);
        audioBackgroundLayout.setVisibility(isAudioOnly ? VISIBLE : GONE);
        controller.setOnVisibilityChangeListener(isAudioOnly ? this : null);
    }

    public LabelsTranslation getLabelsTranslation() {
        return labelsTranslation;
    }

    /**
     * The base class attaches the player first. The same player, or null, is then handed to both
     * helpers together with the controller so they can place their UI relative to it.
     */
    @Override
    public void setPlayer(@Nullable Player player) {
        super.setPlayer(player);

        skipMarkerTvCompat.setPlayer(player, controller);
        adPlaybackOverlayTvCompat.setPlayer(player, controller);
    }

    @Override
    public long getFastForwardIncrementMs() {
        return fastForwardIncrementMs;
    }

    @Override
    public long getRewindIncrementMs() {
        return rewindIncrementMs;
    }

    /**
     * Mirrors the container's focusability onto the controller so the two never disagree.
     */
    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);

        checkStateNotNull(controller);
        controller.setFocusable(focusable);
    }

    @Override
    public void setFocusableInTouchMode(boolean focusableInTouchMode) {
        super.setFocusableInTouchMode(focusableInTouchMode);

        checkStateNotNull(controller);
        controller.setFocusableInTouchMode(focusableInTouchMode);
    }

    /**
     * When down is pressed on the ad skip text or an ad-choices view, focus is kept where it is,
     * provided this view itself has focus or no child has it. For example, down on the skip text
     * with no focused child returns that same text view instead of moving focus away. All other
     * cases use the default search.
     */
    @Nullable
    @Override
    public View focusSearch(View focused, int direction) {
        boolean keepChildForFocus = direction == View.FOCUS_DOWN
                && focused != null
                && (focused.getId() == R.id.doris_ad_skip_text
                || focused instanceof DorisAdChoicesView);

        if (keepChildForFocus && (isFocused() || getFocusedChild() == null)) {
            return focused;
        }

        return super.focusSearch(focused, direction);
    }

    /**
     * Routing depends on whether an ad is playing. During content, the checks below run in order
     * and each one consumes the key when it matches. While an ad plays, or when no player is set,
     * the key goes first to the custom renderer, then to the overlay, then to the base class,
     * stopping at the first that handles it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Player player = getPlayer();
        if (controller != null && player != null && !player.isPlayingAd()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // any key other than play/pause first dismisses an open popup
                if (event.getKeyCode() != KeyEvent.KEYCODE_MEDIA_PLAY
                        && event.getKeyCode() != KeyEvent.KEYCODE_MEDIA_PAUSE
                        && event.getKeyCode() != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {

                    // Any key other than play/pause, including d-pad keys, closes an open info
                    // popup and is consumed, so that press has no other effect.
                    if (controller.isInfoPopupWindowVisible()) {
                        controller.dismissInfoPopupWindow();
                        return true;
                    }

                    // d-pad keys stay with the tracks popup for navigation
                    if (event.getKeyCode() != KeyEvent.KEYCODE_DPAD_LEFT
                            && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_RIGHT
                            && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_UP
                            && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_DOWN
                            && controller.isTracksPopupWindowVisible()) {
                        controller.dismissTracksPopupWindow();
                        return true;
                    }
                }

                // play/pause button pressed
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                        && isControllerFullyVisible()
                        && controller.getTimeBar() != null
                        && controller.getTimeBar().hasFocus()) {
                    // Reached only when center is pressed on a focused time bar with the controls
                    // fully shown. It toggles playback directly: a playing stream pauses and a
                    // paused one resumes.
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        player.play();
                    }
                    return true;
                }

                // back button pressed
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                        && isControllerFullyVisible()) {

                    // While the controls are shown, back only hides them and is consumed. Back
                    // reaches the base class only once the controls are already hidden.
                    controller.hide();
                    return true;
                }
            }

            // When the controls are hidden and the skip marker has focus, center seeks only on
            // key-up. The matching key-down is also consumed, so the base class sees neither half
            // of the press.
            if (!isControllerFullyVisible()
                    && skipMarkerTvCompat.isFocused()
                    && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    skipMarkerTvCompat.seekToCurrentSkipMarker();
                }
                return true;
            }

            return super.dispatchKeyEvent(event);
        }

        // Short-circuit order gives the custom renderer, once it exists, the first claim on the
        // key ahead of the overlay.
        return (adCustomRenderer != null && adCustomRenderer.dispatchKeyEvent(event))
                || adPlaybackOverlayTvCompat.dispatchKeyEvent(event)
                || super.dispatchKeyEvent(event);
    }

    /**
     * This callback and the ones below are dropped silently when no listener has been set.
     */
    @Override
    public void onVideoTileClicked(VideoTile videoTile) {
        if (listener == null) return;
        listener.onVideoTileClicked(videoTile);
    }

    @Override
    public void onMoreVideosButtonClicked() {
        if (listener == null) return;
        listener.onMoreVideosButtonClicked();
    }

    @Override
    public void onAnnotationsButtonClicked() {
        if (listener == null) return;
        listener.onAnnotationsButtonClicked();
    }

    @Override
    public void onFavoriteButtonClicked() {
        if (listener == null) return;
        listener.onFavoriteButtonClicked();
    }

    @Override
    public void onWatchlistButtonClicked() {
        if (listener == null) return;
        listener.onWatchlistButtonClicked();
    }

    @Override
    public void onEpgButtonClicked() {
        if (listener == null) return;
        listener.onEpgButtonClicked();
    }

    @Override
    public void onStatsButtonClicked() {
        if (listener == null) return;
        listener.onStatsButtonClicked();
    }

    @Override
    public void onSubtitleSelected(String language) {
        if (listener == null) return;
        listener.onSubtitleSelected(language);
    }

    @Override
    public void onAudioSelected(String language) {
        if (listener == null) return;
        listener.onAudioSelected(language);
    }

    /**
     * Player events go to the controller and the ad overlay. Ad events, in onAdEvent, go to the
     * overlay and to the custom renderer once it has been created.
     */
    @Override
    public void onPlayerEvent(DorisPlayerEvent event) {
        if (controller != null) {
            controller.onPlayerEvent(event);
        }
        if (adPlaybackOverlayTvCompat != null) {
            adPlaybackOverlayTvCompat.onPlayerEvent(event);
        }
    }

    @Override
    public void onAdEvent(DorisAdEvent adEvent) {
        if (adPlaybackOverlayTvCompat != null) {
            adPlaybackOverlayTvCompat.onAdEvent(adEvent);
        }
        if (adCustomRenderer != null) {
            adCustomRenderer.onAdEvent(adEvent);
        }
    }

    /**
     * The renderer is inflated on the first click using the translation current at that moment. A
     * later setTranslation does not reach a renderer that has already been created.
     */
    @Override
    public void onClick(View clickView, AdvertBreakClip.ClickFallbackImage creative) {
        if (adCustomRenderer == null) {
            adCustomRenderer = AdCustomRenderer.Factory.inflate(this, labelsTranslation);
        }
        adCustomRenderer.show(creative);
    }

    /**
     * Runs only while audio-only mode has this view registered with the controller. The
     * background's text label is shown whenever the controller is not visible (for example
     * INVISIBLE or GONE) and hidden when it is visible.
     */
    @Override
    public void onVisibilityChangeListener(View view, int visibility) {
        if (view == controller) {
            audioBackgroundLayout.showTextLabel(visibility != View.VISIBLE);
        }
    }
}
