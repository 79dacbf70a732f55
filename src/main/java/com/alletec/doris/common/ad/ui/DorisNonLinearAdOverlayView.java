/*
 * Starts hidden and becomes visible only when show gets a clip with an image address, which Glide
 * loads into the centered image. hide clears the clip again. The learn-more label takes its text
 * from the ad settings' labels and is visible only while learn-more is enabled and the current
 * clip has a click-through address. updateLearnMore re-checks this after each change to the
 * settings, the clip or the flag.
 */
package com.alletec.doris.common.ad.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alletec.doris.common.ad.AdGlobalSettings;
import com.alletec.doris.common.ad.sdk.AdvertNonLinearClip;
import com.bumptech.glide.Glide;

/**
 * Shows a non-linear (pause) ad: the clip's image in the middle and a "learn more" button in the
 * top end corner that opens the clip's click-through address.
 */
public class DorisNonLinearAdOverlayView extends FrameLayout {
    private final ImageView imageView;
    private final TextView learnMoreTextView;

    /**
     * Starts as a build with nothing set, so the labels fall back to a new AdLabels before any
     * settings arrive.
     */
    private AdGlobalSettings adGlobalSettings = new AdGlobalSettings.Builder().build();
    @Nullable
    private AdvertNonLinearClip clip;
    private boolean learnMoreEnabled = true;

    public DorisNonLinearAdOverlayView(Context context) {
        super(context);
        setVisibility(View.GONE);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        learnMoreTextView = new TextView(context);
        learnMoreTextView.setTextColor(Color.WHITE);
        learnMoreTextView.setBackgroundColor(0x99000000);
        // Eight density-independent pixels in pixels: at density 3 that is 24 px of horizontal and
        // 12 px of vertical padding.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        learnMoreTextView.setPadding(padding, padding / 2, padding, padding / 2);
        learnMoreTextView.setOnClickListener(v -> openClickThrough());
        addView(learnMoreTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // Runs once here so the label has its text and starts hidden, since no clip is set yet.
        updateLearnMore();
    }

    public void setAdGlobalSettings(@Nullable AdGlobalSettings adGlobalSettings) {
        // Null falls back to a build with nothing set, keeping adGlobalSettings non-null for
        // updateLearnMore.
        this.adGlobalSettings = adGlobalSettings != null ? adGlobalSettings : new AdGlobalSettings.Builder().build();
        updateLearnMore();
    }

    /** Fetches the clip's image ahead of {@link #show}, so it is at hand when playback pauses. */
    public void preload(@Nullable AdvertNonLinearClip clip) {
        if (clip != null && clip.resourceUrl != null) {
            Glide.with(getContext()).load(clip.resourceUrl).preload();
        }
    }

    public void show(@Nullable AdvertNonLinearClip clip) {
        // The clip is stored before the check and hide clears it again, so a clip without an image
        // leaves nothing for learn-more to open.
        this.clip = clip;
        if (clip == null || clip.resourceUrl == null) {
            hide();
            return;
        }
        Glide.with(getContext()).load(clip.resourceUrl).into(imageView);
        // Runs after the clip is stored so the label's visibility matches the new clip's
        // click-through.
        updateLearnMore();
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
        clip = null;
    }

    public void setLearnMoreEnabled(boolean enabled) {
        learnMoreEnabled = enabled;
        updateLearnMore();
    }

    public void setLearnMoreTopMargin(int margin) {
        // The cast to FrameLayout params holds because the constructor added the label to this
        // FrameLayout.
        LayoutParams params = (LayoutParams) learnMoreTextView.getLayoutParams();
        params.topMargin = margin;
        learnMoreTextView.setLayoutParams(params);
    }

    public void setLearnMoreButtonEndMargin(int margin) {
        LayoutParams params = (LayoutParams) learnMoreTextView.getLayoutParams();
        params.setMarginEnd(margin);
        learnMoreTextView.setLayoutParams(params);
    }

    private void updateLearnMore() {
        learnMoreTextView.setText(adGlobalSettings.adLabels.getLearnMoreLabel());
        boolean hasClickThrough = clip != null && clip.clickThrough != null && clip.clickThrough.clickThroughUrl != null;
        learnMoreTextView.setVisibility(learnMoreEnabled && hasClickThrough ? View.VISIBLE : View.GONE);
    }

    private void openClickThrough() {
        // Re-checks the same fields as updateLearnMore, so a tap when no address is set does
        // nothing.
        if (clip == null || clip.clickThrough == null || clip.clickThrough.clickThroughUrl == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clip.clickThrough.clickThroughUrl));
        // Needed because the view's context may not be an activity, and starting an activity from
        // a non-activity context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no browser on the device: the ad stays on screen
        }
    }
}
