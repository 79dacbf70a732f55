package com.alletec.doris.custom.ui.view.components.controls;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.alletec.doris.custom.ui.R;
import com.alletec.doris.custom.ui.view.components.base.BaseView;
import com.alletec.doris.custom.ui.view.viewmodels.MainViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.UiViewModel;
import com.alletec.doris.custom.utils.TouchDelegateComposite;

/**
 * Playback controls row: rewind, play/pause and forward buttons plus a transient label showing the
 * offset of a fast seek. The layout is always forced left-to-right, so RTL text order is built by
 * hand in showSeekSeconds.
 */
public class DorisPlaybackControlsView extends BaseView {

    /**
     * Button rewind
     */
    protected ImageView rewindButton;

    /**
     * Button forward
     */
    protected ImageView forwardButton;

    /**
     * Button play/pause
     */
    protected ImageView playButton;

    /**
     * Container of the fast seek seconds
     */
    protected View seekSecondsContainer;

    /**
     * Time in seconds for a fast seek
     */
    protected TextView textSeekSeconds;

    /**
     * Suffix of the fast seek seconds
     */
    protected TextView textSeekSecondsSuffix;

    /**
     * Time in seconds for a rewind
     */
    protected TextView textRewindSeconds;

    /**
     * Time in seconds for a forward
     */
    protected TextView textForwardSeconds;

    /**
     * Starts true to match the pause icon set in init, so the first animateToPauseButton call is a
     * no-op until playback has been paused once.
     */
    private boolean isPlaying = true;

    private AnimatedVectorDrawableCompat animatedDrawable;

    public DorisPlaybackControlsView(ViewGroup parent, MainViewModel viewModel) {
        super(parent, viewModel);
    }

    @Override
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_playback_controls, this);

        rewindButton = (ImageView) findViewById(R.id.button_rewind);
        forwardButton = (ImageView) findViewById(R.id.button_forward);
        playButton = findViewById(R.id.button_play);
        seekSecondsContainer = findViewById(R.id.seek_seconds_container);
        textSeekSeconds = findViewById(R.id.text_seek_seconds);
        // The seek label carries its own sign and spacing, so its direction is pinned to LTR to
        // keep the characters in the order they are built.
        textSeekSeconds.setTextDirection(TEXT_DIRECTION_LTR);
        textSeekSecondsSuffix = findViewById(R.id.text_seek_seconds_suffix);
        textRewindSeconds = (TextView) findViewById(R.id.text_rewind);
        textForwardSeconds = (TextView) findViewById(R.id.text_forward);

        // display initial button as pause
        playButton.setImageResource(R.drawable.ic_pause);

        // Labels come from the configured seek intervals; both are truncated to whole seconds,
        // e.g. 15500 ms shows "15s".
        setRewindButton(viewModel.settingsViewModel.getSeekBackwardIntervalMs());
        setForwardButton(viewModel.settingsViewModel.getSeekForwardIntervalMs());
    }

    /**
     * Displays Pause action from Play
     */
    public void animateToPauseButton() {
        // Guard keeps repeated calls from restarting the animation; a fresh drawable is created
        // each time so the transition always runs from its first frame.
        if (isPlaying) {
            return;
        }
        isPlaying = true;

        animatedDrawable = AnimatedVectorDrawableCompat.create(getContext(), R.drawable.ic_play_animatable);
        playButton.setImageDrawable(animatedDrawable);
        animatedDrawable.start();
    }

    /**
     * Displays Play action from Pause
     */
    public void animateToPlayButton() {
        if (!isPlaying) {
            return;
        }
        isPlaying = false;

        animatedDrawable = AnimatedVectorDrawableCompat.create(getContext(), R.drawable.ic_pause_animatable);
        playButton.setImageDrawable(animatedDrawable);
        animatedDrawable.start();
    }

    /**
     * Increase the touch area of the buttons (rewind, play/pause, forward) and show the forward button
     */
    public void show() {
        // Expands the touch targets of all three buttons together so their enlarged areas are
        // handled as one composite delegate.
        TouchDelegateComposite.increaseHitArea(25, rewindButton, playButton, forwardButton);
        forwardButton.setVisibility(VISIBLE);
        textForwardSeconds.setVisibility(VISIBLE);
    }

    /**
     * Show offset from previous position with rewind-forward buttons
     *
     * @param offset time offset in ms
     */
    public void showSeekSeconds(long offset) {
        seekSecondsContainer.setVisibility(VISIBLE);

        // Division before the cast truncates toward zero, so -1500 ms shows 1 and any offset under
        // one second shows 0; the sign is taken from offset, not from seconds.
        int seconds = Math.abs((int) (offset / 1000));
        String instantsString = viewModel.uiViewModel.translation.string(UiViewModel.UiTranslationViewModel.StringId.seconds);

        // With the view forced LTR, RTL languages get the sign after the number and the padding
        // space before it, e.g. -10000 ms gives " 10-".
        if (viewModel.uiViewModel.isRtl) {
            seekSecondsContainer.setLayoutDirection(LAYOUT_DIRECTION_RTL);
            if (offset < 0) {
                textSeekSeconds.setText(" " + seconds + "-");
            } else {
                textSeekSeconds.setText(" " + seconds + "+");
            }
        } else {
            seekSecondsContainer.setLayoutDirection(LAYOUT_DIRECTION_LTR);
            if (offset < 0) {
                textSeekSeconds.setText("-" + seconds + " ");
            } else {
                textSeekSeconds.setText("+" + seconds + " ");
            }
        }
        textSeekSecondsSuffix.setText(instantsString);
    }

    /**
     * Set rewind seconds to display in the button
     *
     * @param stepMs new step ammount
     */
    public void setRewindButton(long stepMs) {
        int seconds = (int) (stepMs / 1000);
        textRewindSeconds.setText(seconds + "s");
    }

    /**
     * Set forward seconds to display in the button
     *
     * @param stepMs new step ammount
     */
    public void setForwardButton(long stepMs) {
        int seconds = (int) (stepMs / 1000);
        textForwardSeconds.setText(seconds + "s");
    }

    /**
     * Hides seek offset showed with {@link DorisPlaybackControlsView#showSeekSeconds}
     */
    public void hideSeekSeconds() {
        // The label stays up for one more second. A later showSeekSeconds does not cancel this
        // pending hide, so it can still hide the label shortly after being shown again.
        postDelayed(() -> seekSecondsContainer.setVisibility(INVISIBLE), 1000);
    }

    /**
     * Enables or disables the forward button
     */
    public void enableForwardButton(boolean enabled) {
        // The button and its seconds label are toggled together so they never show different
        // enabled states.
        forwardButton.setEnabled(enabled);
        textForwardSeconds.setEnabled(enabled);
    }

    @Override
    public boolean shouldForceLtrLayoutDirection() {
        return true;
    }
}
