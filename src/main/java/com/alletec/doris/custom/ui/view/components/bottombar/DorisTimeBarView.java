/*
 * Renders the playback time bar with position text, remaining or total duration text, a LIVE
 * label, and a floating position label and preview image that follow the scrubber. Scrub and snap
 * events from DorisTimeBar pass through this view to an Output, which is cleared on detach and
 * restored from savedOutput on reattach. update() caches the window start, position and duration.
 * The duration text, relative seeks and label placement all read those cached values. init()
 * inflates the layout and looks up the child views that the other methods use, and two view-model
 * listeners refresh the position visibility and the bar's start margin.
 */
package com.alletec.doris.custom.ui.view.components.bottombar;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.util.Util;

import com.alletec.doris.custom.ui.R;
import com.alletec.doris.custom.ui.entity.annotation.Annotation;
import com.alletec.doris.custom.ui.view.components.base.BaseView;
import com.alletec.doris.custom.ui.view.viewmodels.MainViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.UiViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.UiVisibilityViewModel;
import com.alletec.doris.custom.utils.ScreenUtils;
import com.alletec.doris.entity.VideoType;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class DorisTimeBarView extends BaseView implements DorisTimeBar.OnScrubListener {
    /**
     * One builder and formatter pair is reused by every Util.getStringForTime call in this view.
     */
    private final StringBuilder formatBuilder;
    private final Formatter formatter;
    private DorisTimeBar timeBar;
    private View timeBarWrapper;
    private TextView positionTextView;
    private TextView seekingPositionTextView;
    private TextView durationTextView;
    private TextView liveTextView;
    /**
     * This is toggled by tapping the duration text: true shows the total duration, false shows the
     * time remaining.
     */
    private boolean showTotalDuration;
    /**
     * This holds the last position from update(). updateRelativePosition shifts it and clamps it
     * to 0..duration.
     */
    private long currentPosition;
    private long duration;

    private Output output;
    /**
     * This keeps the listener across a detach, during which output is set to null.
     */
    private Output savedOutput;
    private PreviewImageView previewImageView;
    public static final int LIVE_BUFFER_MILLISECONDS = 25000;
    /**
     * This stays TIME_UNSET until the first update(). It is used to map annotations onto bar
     * positions.
     */
    private long windowStartTimeMs = C.TIME_UNSET;
    private boolean isOnLiveEdge;
    private boolean isFullScreen;

    public DorisTimeBarView(ViewGroup parent, MainViewModel viewModel) {
        super(parent, viewModel);

        formatBuilder =  new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        // Listeners are registered here and again on attach; onAttachedToWindow removes them
        // first, so they are not added twice.
        viewModel.visibilityViewModel.addOnChangeListener(onVisibilityViewModelChangedListener);
        viewModel.uiViewModel.addOnChangeListener(onUiViewModelChangedListener);
    }

    @Override
    public void init() {
        // This is seeded before updateTimeBarMarginStart below reads it.
        isFullScreen = viewModel.visibilityViewModel.isLandscape;

        LayoutInflater.from(getContext()).inflate(R.layout.component_time_bar, this);

        timeBarWrapper = findViewById(R.id.time_bar_wrapper);
        // The wrapper must be found before this call, because updateTimeBarHeight does nothing
        // while the wrapper is null.
        updateTimeBarHeight(viewModel.metadataViewModel.hasAdvancedAnnotation());
        timeBar = findViewById(R.id.time_bar);
        timeBar.setScrubListener(this);
        timeBar.setAnnotations(viewModel.metadataViewModel.annotations);
        timeBar.setPlayedColor(viewModel.uiViewModel.theme.accentColor);
        timeBar.setIsFullScreen(viewModel.visibilityViewModel.isLandscape);
        updateTimeBarMarginStart();

        previewImageView = findViewById(R.id.preview_image_view);
        positionTextView = findViewById(R.id.text_view_position);
        durationTextView = findViewById(R.id.text_view_duration);
        seekingPositionTextView = findViewById(R.id.text_view_seeking_position);

        liveTextView = findViewById(R.id.text_live);
        liveTextView.setText(viewModel.uiViewModel.translation.string(UiViewModel.UiTranslationViewModel.StringId.live).toUpperCase());

        // A tap asks for a jump to live. The tap is dropped while detached, because output is then
        // null.
        liveTextView.setOnClickListener(v -> {
            if(output != null) {
                output.onGoToLive();
            }
        });

        // The text redraws at once from the cached position and duration, without waiting for the
        // next update().
        durationTextView.setOnClickListener(v -> {
            showTotalDuration = !showTotalDuration;
            updateDurationText();
        });
    }

    public void setOutput(Output output) {
        this.output = output;
        this.savedOutput = output;
    }

    @Override
    public void onScrubStart(long position) {
        if(output != null) {
            output.onScrubStart();
        }
    }

    @Override
    public void onScrubMove(long position) {
        // The floating label and position text are refreshed before the event is forwarded.
        showPositionAboveSeekThumb(position);

        if(output != null) {
            output.onScrubMove(position);
        }
    }

    @Override
    public void onScrubStop(long position) {
        if(output != null) {
            output.onScrubStop(position);
        }

        // The label and preview are hidden only after the output has handled the final position.
        seekingPositionTextView.setVisibility(View.INVISIBLE);
        previewImageView.setVisibility(View.GONE);
    }

    @Override
    public void onSnappedToAnnotation(Annotation annotation) {
        if(output != null) {
            output.onSnappedToAnnotation(annotation);
        }

    }

    /**
     * LIVE shows only the LIVE label, with no bar and no duration. LIVE_WITH_DVR shows the bar and
     * the LIVE label but no duration. Every other type shows the bar and the duration, with no
     * LIVE label.
     */
    public void show() {
        if(viewModel.visibilityViewModel.videoType == VideoType.LIVE) {
            timeBar.setVisibility(View.GONE);
            durationTextView.setVisibility(View.GONE);
            liveTextView.setVisibility(View.VISIBLE);
        } else if(viewModel.visibilityViewModel.videoType == VideoType.LIVE_WITH_DVR) {
            timeBar.setVisibility(View.VISIBLE);
            durationTextView.setVisibility(View.GONE);
            liveTextView.setVisibility(View.VISIBLE);
        } else {
            timeBar.setVisibility(View.VISIBLE);
            durationTextView.setVisibility(View.VISIBLE);
            liveTextView.setVisibility(View.GONE);
        }

        updatePositionTextViewVisibility();
        updateTimeBarMarginStart();
    }

    private void updatePositionTextViewVisibility() {
        // The position text is hidden for pure live streams, or when the visibility view model
        // turns it off.
        if(viewModel.visibilityViewModel.videoType == VideoType.LIVE ||
                !viewModel.visibilityViewModel.isCurrentPositionVisible) {
            positionTextView.setVisibility(View.GONE);
        } else {
            positionTextView.setVisibility(View.VISIBLE);
        }
    }

    private void updateTimeBarMarginStart() {
        if(isFullScreen) {
            timeBar.updateMarginStart(viewModel.uiViewModel.fullScreenTimeBarMarginStart);
        } else {
            timeBar.updateMarginStart(0);
        }
    }

    public void update(long windowStartTimeMs, long currentPosition, long bufferedPosition, long duration) {
        this.windowStartTimeMs = windowStartTimeMs;
        this.duration = duration;
        this.currentPosition = currentPosition;

        if(viewModel.visibilityViewModel.videoType.isLive()) {
           // For live types the text shows how far behind the end playback is. For example, a
           // duration of 60000 with a position of 45000 gives "-00:15".
           positionTextView.setText(String.format("-%s", Util.getStringForTime(formatBuilder, formatter, duration - currentPosition)));
        } else {
            positionTextView.setText(Util.getStringForTime(formatBuilder, formatter, currentPosition));
        }

        updateDurationText();

        if(viewModel.visibilityViewModel.videoType == VideoType.LIVE) {
            // The first relative compound drawable, at the start of the LIVE label, is tinted.
            // LIVE always gets the live tint. LIVE_WITH_DVR gets it only at the live edge and is
            // white otherwise.
            liveTextView.getCompoundDrawablesRelative()[0].setTint(Color.parseColor("#FF0D0E"));
        } else if(viewModel.visibilityViewModel.videoType == VideoType.LIVE_WITH_DVR) {
            liveTextView.getCompoundDrawablesRelative()[0].setTint(isOnLiveEdge ? Color.parseColor("#FF0D0E") : Color.parseColor("#FFFFFF"));
        }

        // At the live edge the thumb is pinned to the end of the bar, whatever position was
        // reported.
        timeBar.setPosition(isOnLiveEdge ? duration : currentPosition);
        timeBar.setBufferedPosition(bufferedPosition);
        timeBar.setDuration(duration);
        timeBar.setWindowStartTimeMs(windowStartTimeMs);
    }

    private void updateDurationText() {
        if(showTotalDuration) {
            durationTextView.setText(Util.getStringForTime(formatBuilder, formatter, duration));
        } else if(currentPosition >= duration) {
            durationTextView.setText("00:00");
        } else {
            durationTextView.setText(String.format("-%s", Util.getStringForTime(formatBuilder, formatter, duration - currentPosition)));
        }
    }

    public void updateAdMarkers(long[] adGroupTimesMs, boolean[] playedAdGroups) {
        // The array length is passed as the count, so every entry of adGroupTimesMs is drawn.
        timeBar.setAdGroupTimesMs(adGroupTimesMs, playedAdGroups, adGroupTimesMs.length);
    }

    public void updateRelativePosition(long offsetMs) {
        // For example, a position of 5000 with an offset of -10000 gives -5000, which is clamped
        // to 0. The floating label is updated only when no clamping happened.
        currentPosition += offsetMs;

        if(currentPosition < 0) {
            currentPosition = 0;
            timeBar.setPosition(0);
        } else if(currentPosition > duration) {
            currentPosition = duration;
            timeBar.setPosition(duration);
        } else {
            timeBar.setPosition(currentPosition);
            showPositionAboveSeekThumb(currentPosition);
        }
    }

    public void setIsOnLiveEdge(boolean isOnLiveEdge) {
        this.isOnLiveEdge = isOnLiveEdge;
        // The label is disabled at the live edge, so it cannot request a jump to live that is not
        // needed.
        liveTextView.setEnabled(!isOnLiveEdge);
    }

    public void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        timeBar.setIsFullScreen(isFullScreen);
        // The height depends on the landscape flag in the view model, not on the isFullScreen
        // argument.
        updateTimeBarHeight(viewModel.metadataViewModel.hasAdvancedAnnotation());
        updateTimeBarMarginStart();
    }

    public void setAnnotations(List<Annotation> annotations) {
        timeBar.setAnnotations(annotations);
        updateTimeBarHeight(viewModel.metadataViewModel.hasAdvancedAnnotation());
    }

    /**
     * Calls made before init() are ignored, because timeBarWrapper is still null then.
     */
    private void updateTimeBarHeight(boolean hasAdvanceAnnotation) {
        if(timeBarWrapper != null) {
            ViewGroup.LayoutParams params = timeBarWrapper.getLayoutParams();
            params.height = getTimeBarHeight(hasAdvanceAnnotation);
            timeBarWrapper.setLayoutParams(params);
        }

    }

    private int getTimeBarHeight(boolean hasAdvanceAnnotation) {
        // The taller bar is used only when advanced annotations exist and the device is in
        // landscape.
        if(hasAdvanceAnnotation && viewModel.visibilityViewModel.isLandscape) {
            return getResources().getDimensionPixelSize(R.dimen.advance_time_bar_height);
        } else {
            return getResources().getDimensionPixelSize(R.dimen.simple_time_bar_height);
        }
    }

    public void showAnnotation(@NonNull Annotation annotation) {
        // Only annotations with a name or a thumbnail are shown. Their time is converted to a bar
        // position using the cached window start.
        if (annotation.getName() != null || annotation.getThumbnailUrl() != null) {
            long position = annotation.getTimeBarPosition(windowStartTimeMs);

            seekingPositionTextView.setX(getViewPositionX(seekingPositionTextView, position));
            previewImageView.setVisibility(View.VISIBLE);
            previewImageView.setX(getViewPositionX(previewImageView, position));
            previewImageView.showAnnotation(annotation);
        }
    }

    public void showPreview(@Nullable Bitmap preview, long position) {
        // While the bar is snapped to an annotation, bitmap previews are ignored, so the
        // annotation preview stays on screen.
        if(timeBar.isSnappedToAnnotation()) {
            return;
        }

        if(preview == null) {
            previewImageView.setVisibility(View.GONE);
        } else {
            previewImageView.setVisibility(View.VISIBLE);
            previewImageView.setX(getViewPositionX(previewImageView, position));
            previewImageView.showBif(preview);
        }
    }

    public void hidePositionAboveSeekThumb() {
        seekingPositionTextView.setVisibility(View.GONE);
    }

    private void showPositionAboveSeekThumb(long position) {
        if(viewModel.visibilityViewModel.videoType.isLive()) {
            String positionText = String.format("-%s", Util.getStringForTime(formatBuilder, formatter, duration - position));
            seekingPositionTextView.setText(positionText);
            positionTextView.setText(positionText);
        } else {
            String positionText = Util.getStringForTime(formatBuilder, formatter, position);
            seekingPositionTextView.setText(positionText);
            positionTextView.setText(positionText);
        }

        seekingPositionTextView.setVisibility(View.VISIBLE);
        seekingPositionTextView.setX(getViewPositionX(seekingPositionTextView, position));
    }

    private float getViewPositionX(View view, float position) {
        // For example, with a duration of 100000, a position of 25000 and a bar at x 0 with width
        // 1000, no padding and a 16dp scrubber of 48px, the track is 952 wide. That gives progress
        // 0.25 and a center at 24 + 238 = 262, so a view 100 wide gets x = 212.
        float progress = (position / duration);

        float timeBarLeft = timeBar.getX();
        float timeBarRight = timeBarLeft + timeBar.getWidth();
        float timeBarBarPaddingLeft = timeBar.getPaddingLeft();
        float timeBarBarPaddingRight = timeBar.getPaddingRight();
        float scrubberWidth = ScreenUtils.convertDpToPixel(getContext(), 16);
        float timeBarBarWidth = timeBar.getWidth() - timeBarBarPaddingLeft - timeBarBarPaddingRight - scrubberWidth;
        // Half the scrubber width is added so that progress 0 puts the center at the left end of
        // the track.
        float scrubberCenterPositionX = timeBarLeft + timeBarBarPaddingLeft + (scrubberWidth / 2f) + (progress * timeBarBarWidth);
        float timeTextWidth = view.getWidth();
        float timeTextPositionX = scrubberCenterPositionX - (timeTextWidth / 2);
        float maxRightPositionX = timeBarRight - timeTextWidth;
        // The result is clamped so the view never starts left of the bar or overhangs its right
        // edge.
        return Math.max(timeBarLeft, Math.min(timeTextPositionX, maxRightPositionX));
    }

    /** A listener for any 'interesting' actions done by this view */
    public interface Output {

        void onScrubStart();
        void onScrubMove(long position);
        void onScrubStop(long position);
        void onSnappedToAnnotation(Annotation annotation);
        void onGoToLive();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listeners are removed before being added, which avoids duplicates when they were
        // already registered in the constructor. The saved output is then restored.
        viewModel.visibilityViewModel.removeOnChangeListener(onVisibilityViewModelChangedListener);
        viewModel.uiViewModel.removeOnChangeListener(onUiViewModelChangedListener);
        viewModel.visibilityViewModel.addOnChangeListener(onVisibilityViewModelChangedListener);
        viewModel.uiViewModel.addOnChangeListener(onUiViewModelChangedListener);
        output = savedOutput;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are dropped and output is nulled, so scrub and click events while detached are
        // not forwarded.
        viewModel.visibilityViewModel.removeOnChangeListener(onVisibilityViewModelChangedListener);
        viewModel.uiViewModel.removeOnChangeListener(onUiViewModelChangedListener);
        output = null;
    }

    private final UiVisibilityViewModel.OnChangeListener onVisibilityViewModelChangedListener = new UiVisibilityViewModel.OnChangeListener() {
        @Override
        public void onUiVisibilityViewModelChanged() {
            // Only the position text visibility depends on this view model here.
            updatePositionTextViewVisibility();
        }
    };

    private final UiViewModel.OnChangeListener onUiViewModelChangedListener = new UiViewModel.OnChangeListener() {
        @Override
        public void onUiViewModelChanged() {
            // The full-screen start margin is read from the UI view model, so it is reapplied on
            // every change.
            updateTimeBarMarginStart();
        }
    };
}
