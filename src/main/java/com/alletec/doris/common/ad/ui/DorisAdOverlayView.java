/*
 * Draws the ad overlay on top of the player: ad count with remaining time, skip countdown or skip
 * button, learn-more text and an AdChoices icon. Clicks and touch-down events are forwarded to a
 * single Listener. show() acts only when the overlay is enabled and not in picture-in-picture, and
 * hide() resets every child. Callers set the skip offset, AdChoices icon and live flag, then drive
 * the overlay with updateAdsProgress, which posts to the UI thread and refreshes the count, skip
 * state and AdChoices timing from the remaining time. Labels and feature switches come from
 * AdGlobalSettings, defaulting to a freshly built instance.
 */
package com.alletec.doris.common.ad.ui;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alletec.doris.common.ad.AdGlobalSettings;
import com.alletec.doris.common.ad.R;
import com.alletec.doris.common.ad.sdk.AdvertBreakClip;
import com.alletec.doris.common.ad.util.FocusViewUtil;

import java.util.Formatter;
import java.util.Locale;

public class DorisAdOverlayView extends ConstraintLayout {
    private boolean isLive;
    /**
     * Set by setSkipOffset; a negative skipOffsetMs hides both skip views.
     */
    private long adDurationMs;
    private long skipOffsetMs;
    /**
     * Buffer behind formatter, cleared before each count format so text does not accumulate.
     */
    private final StringBuilder formatBuilder;
    private final Formatter formatter;

    private final TextView adsCountDownTextView;
    private final TextView learnMoreTextView;
    private final TextView skipCountDownTextView;
    private final TextView skipTextView;
    private final DorisAdChoicesView adChoicesView;

    /**
     * Pending icon, set to null when hidden or clicked, so it does not reappear until
     * setAdChoicesIcon is called again.
     */
    private AdvertBreakClip.VastIcon adChoices;

    private Listener listener;
    private boolean isEnabled;
    private boolean inPictureInPictureMode;
    /**
     * One-shot flag, consumed the first time the skip button is shown.
     */
    private boolean isFocusOnSkipButtonEnabled = false;
    private AdGlobalSettings adGlobalSettings;

    public interface Listener {
        void onLearnMoreClick(View view);
        void onSkipClick(View view);
        void onAdChoicesClick(View view);
        void onTouch(View view, MotionEvent event);
    }

    public DorisAdOverlayView(ViewGroup group) {
        super(group.getContext());

        this.setVisibility(View.GONE);

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        adGlobalSettings = new AdGlobalSettings.Builder().build();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.doris_ad_overlay, this);

        adsCountDownTextView = findViewById(R.id.doris_ad_countdown_text);
        adsCountDownTextView.setClickable(true);
        adsCountDownTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        learnMoreTextView = findViewById(R.id.doris_ad_learn_more_text);
        skipCountDownTextView = findViewById(R.id.doris_ad_skip_countdown_text);
        skipCountDownTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        skipCountDownTextView.setClickable(true);

        skipTextView = findViewById(R.id.doris_ad_skip_text);
        skipTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        // The id lets other views' constraints refer to the AdChoices view.
        adChoicesView = new DorisAdChoicesView(this);
        adChoicesView.setId(R.id.component_ad_choices);
        addView(adChoicesView, new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT));

        learnMoreTextView.setText(adGlobalSettings.adLabels.getLearnMoreLabel());
        learnMoreTextView.setOnClickListener((View view) -> {
            if (listener != null) {
                listener.onLearnMoreClick(view);
            }
        });
        skipTextView.setOnClickListener((View view) -> {
            if (listener != null) {
                listener.onSkipClick(view);
            }
        });
        adChoicesView.setOnClickListener((View view) -> {
            if (listener != null) {
                listener.onAdChoicesClick(view);
            }

            hideAdChoices();
        });

        // Only ACTION_DOWN is reported, and returning false leaves the event to the normal touch
        // and click handling.
        this.setOnTouchListener((View view, MotionEvent event) -> {
            if (listener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                listener.onTouch(view, event);
            }
            return false;
        });

        // Starts disabled and hidden, so show() does nothing until setOverlayEnabled(true) is
        // called.
        this.setOverlayEnabled(false);
        this.hide();
    }

    public void setAdGlobalSettings(@Nullable AdGlobalSettings adGlobalSettings) {
        // Null resets to defaults; the learn-more text is refreshed on the UI thread through post.
        this.adGlobalSettings = adGlobalSettings != null ? adGlobalSettings : new AdGlobalSettings.Builder().build();
        post(() -> learnMoreTextView.setText(this.adGlobalSettings.adLabels.getLearnMoreLabel()));
    }

    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    /**
     * Leaving picture-in-picture calls show(), which still requires the overlay to be enabled.
     */
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        this.inPictureInPictureMode = isInPictureInPictureMode;

        if (isInPictureInPictureMode) {
            this.setVisibility(View.GONE);
        } else {
            show();
        }
    }

    public void setOverlayEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public boolean isOverlayEnabled() {
        return isEnabled;
    }

    public void show() {
        if (isEnabled && !inPictureInPictureMode) {
            post(() -> setVisibility(View.VISIBLE));
        }
    }

    public void hide() {
        post(() -> {
            setVisibility(View.GONE);
            learnMoreTextView.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the count text's layout space for views constrained
            // to it, such as a bottom-positioned AdChoices icon.
            adsCountDownTextView.setVisibility(View.INVISIBLE);
            skipTextView.setVisibility(View.GONE);
            skipCountDownTextView.setVisibility(View.GONE);
            hideAdChoices();
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void showLearnMoreText(boolean show) {
        post(() -> learnMoreTextView.setVisibility(show ? View.VISIBLE : View.GONE));
    }

    public void setAdChoicesIcon(AdvertBreakClip.VastIcon icon) {
        adChoices = icon;
        // A non-null icon is only stored; updateAdsProgress shows it once its offset is reached.
        if (adChoices == null) {
            post(this::hideAdChoices);
        }
    }

    public void setSkipOffset(long adDurationMs, long skipOffsetMs) {
        this.adDurationMs = adDurationMs;
        this.skipOffsetMs = skipOffsetMs;
    }

    public void updateAdsProgress(int index, long count, long remainMs) {
        post(() -> {
            updateAdsCountDown(index, count, remainMs);
            updateSkipCountDown(remainMs);
            updateAdChoices(remainMs);
        });
    }

    //region Tools
    private void updateAdsCountDown(int index, long count, long remainMs) {
        // On live streams with hideAdUiElements set, the count text is left as it was, which after
        // hide() is INVISIBLE.
        if (adGlobalSettings.hideAdUiElements && isLive) {
            return;
        }

        remainMs = Math.max(remainMs, 0);

        // For example, remainMs 75400 rounds to 75 s and displays as 1:15. Minutes wrap at 60, so
        // hours are dropped.
        long remainingSecond = Math.round(remainMs / 1000.0);
        long totalSeconds = remainingSecond % 60;
        long totalMinutes = (remainingSecond / 60) % 60;

        formatBuilder.setLength(0);
        // With the default labels, index 2, count 3 and 75 s left, this gives "Ad 2 of 3 :
        // (1:15)".
        String countDown = formatter
                .format("%s %d %s %d : (%d:%02d)",
                        adGlobalSettings.adLabels.getAdsCountDownAdLabel(),
                        index,
                        adGlobalSettings.adLabels.getAdsCountDownOfLabel(),
                        count,
                        totalMinutes,
                        totalSeconds)
                .toString();

        adsCountDownTextView.setText(countDown);
        adsCountDownTextView.setVisibility(VISIBLE);
    }

    private void updateSkipCountDown(long remainMs) {
        if (skipOffsetMs < 0) {
            skipCountDownTextView.setVisibility(GONE);
            skipTextView.setVisibility(GONE);
            return;
        }

        // The value is elapsed time, duration minus remaining, rounded to whole seconds. For
        // example, a 30000 ms ad with a 5000 ms skip offset and 27400 ms remaining gives 3000,
        // which is below the offset, so the text reads "Skip in 2s".
        long remainingMilliseconds = Math.round((adDurationMs - remainMs) / 1000.0) * 1000;
        if (remainingMilliseconds < skipOffsetMs) {
            skipCountDownTextView.setVisibility(VISIBLE);
            skipTextView.setVisibility(GONE);

            enableSkip(true);

            String countDown = String.format("%s %ds",
                adGlobalSettings.adLabels.getSkipCountDownLabel(),
                (int) ((skipOffsetMs - remainingMilliseconds) / 1000.0));

            skipCountDownTextView.setText(countDown);
        } else {
            skipCountDownTextView.setVisibility(GONE);
            skipTextView.setVisibility(VISIBLE);

            enableSkip(true);
            skipTextView.setText(adGlobalSettings.adLabels.getSkipLabel());

            tryToFocusOnSkipButton();
        }
    }

    /**
     * Runs once per enableFocusOnSkipButton(true), because the flag is cleared before posting. It
     * assumes the overlay sits two levels below a ViewGroup, and it leaves focus alone if that
     * ancestor already has focus on a clickable child.
     */
    private void tryToFocusOnSkipButton() {
        if (isFocusOnSkipButtonEnabled) {
            isFocusOnSkipButtonEnabled = false;
            post(() -> {
                ViewGroup parent = (ViewGroup) getParent().getParent();
                if (parent.hasFocus() && parent.getFocusedChild() != null &&
                        FocusViewUtil.INSTANCE.isFocusOnClickableChildView(parent)) {
                    return;
                }

                skipTextView.requestFocus();
            });
        }
    }

    private void updateAdChoices(long remainMs) {
        // Nothing happens unless the why-this-ad setting is on and an icon is pending.
        if (!adGlobalSettings.isWhyThisAdIconEnabled || adChoices == null) {
            return;
        }

        long remainingMilliseconds = Math.round((adDurationMs - remainMs) / 1000.0) * 1000;
        // A durationMs of 0 or less keeps the icon until the ad ends. For example, with offset
        // 5000 and duration 10000, the icon shows once elapsed reaches 5000 and hides once elapsed
        // passes 15000.
        if ((adChoices.durationMs > 0) && (remainingMilliseconds > (adChoices.offsetMs + adChoices.durationMs))) {
            hideAdChoices();
            return;
        }

        // The visibility check stops the image being reloaded on every progress tick.
        if (remainingMilliseconds >= adChoices.offsetMs && adChoicesView.getVisibility() != View.VISIBLE) {
            adChoicesView.loadAdChoicesIcon(adChoices);
        }
    }

    /**
     * Clearing adChoices makes the hide last for the rest of the ad, since updateAdChoices returns
     * early on null.
     */
    private void hideAdChoices() {
        adChoices = null;
        adChoicesView.setVisibility(View.GONE);
    }

    /**
     * Whenever a skip offset is set, updateSkipCountDown calls this with true on every progress
     * update, so a disable from outside lasts only until the next update.
     */
    public void enableSkip(boolean isEnabled) {
        skipTextView.setEnabled(isEnabled);
        skipTextView.setFocusable(isEnabled);
    }

    public void enableFocusOnSkipButton(boolean isFocusOnSkipButtonEnabled) {
        this.isFocusOnSkipButtonEnabled = isFocusOnSkipButtonEnabled;
    }
    //endregion
}
