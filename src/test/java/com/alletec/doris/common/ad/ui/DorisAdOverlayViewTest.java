/*
 * Robolectric tests of the ad overlay. The helper builds an activity, attaches a
 * DorisAdOverlayView, and idles the main looper. It then applies ad settings, a skip offset and an
 * AdChoices VastIcon, feeds remaining-time updates, idles again and returns the icon view. The
 * remaining times are chosen to land before, inside and after the icon's 2 s to 7 s window. A
 * separate test checks that a learn-more label set after construction reaches its text view.
 */
package com.alletec.doris.common.ad.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alletec.doris.common.ad.AdGlobalSettings;
import com.alletec.doris.common.ad.R;
import com.alletec.doris.common.ad.sdk.AdvertBreakClip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/**
 * The ad overlay of a linear ad shows the ad choices ("why this ad") icon from the icon's offset
 * for its duration, and only when the ad settings enable it.
 */
@RunWith(RobolectricTestRunner.class)
public class DorisAdOverlayViewTest {

    /**
     * Elapsed time is this minus the remaining time passed to updateAdsProgress.
     */
    private static final long AD_DURATION_MS = 15_000;

    private View adChoicesAfterProgress(boolean iconEnabled, long... remainMs) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        DorisAdOverlayView overlay = new DorisAdOverlayView(parent);
        parent.addView(overlay);
        // Runs the main-thread work queued by attaching the view before it is configured.
        shadowOf(Looper.getMainLooper()).idle();
        overlay.setAdGlobalSettings(new AdGlobalSettings.Builder().setWhyThisAdIconEnabled(iconEnabled).build());
        overlay.setOverlayEnabled(true);
        overlay.show();
        overlay.setSkipOffset(AD_DURATION_MS, -1);
        // shown from 2 s into the ad for 5 s
        overlay.setAdChoicesIcon(new AdvertBreakClip.VastIcon(20, 20, "right", "top", "AdChoices",
                5_000, 2_000, "http://localhost:1/adchoices.png", null, null));
        // Updates are applied in order, so the icon's state after the last value is what is
        // checked.
        for (long remain : remainMs) {
            overlay.updateAdsProgress(1, 1, remain);
        }
        // Lets visibility changes posted to the main looper apply before the view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return overlay.findViewById(R.id.component_ad_choices);
    }

    @Test
    public void adChoicesIconShowsFromItsOffsetForItsDuration() {
        // 14,000 remaining is 1 s elapsed, before the 2 s offset, so the icon is hidden. 12,000 is
        // 3 s, inside 2 to 7 s, so it is shown. 6,000 is 9 s, past 7 s, so it is hidden again.
        assertEquals(View.GONE, adChoicesAfterProgress(true, 14_000).getVisibility());
        assertEquals(View.VISIBLE, adChoicesAfterProgress(true, 14_000, 12_000).getVisibility());
        assertEquals(View.GONE, adChoicesAfterProgress(true, 14_000, 12_000, 6_000).getVisibility());
    }

    @Test
    public void adChoicesIconStaysHiddenWhenTheSettingsTurnItOff() {
        // At 3 s the icon is inside its window, yet it stays hidden because the settings turn it
        // off.
        assertEquals(View.GONE, adChoicesAfterProgress(false, 14_000, 12_000).getVisibility());
    }

    @Test
    public void learnMoreShowsTheLabelOfSettingsSetAfterConstruction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        DorisAdOverlayView overlay = new DorisAdOverlayView(parent);
        parent.addView(overlay);
        // The settings are applied after the overlay is attached and before the looper is idled.
        overlay.setAdGlobalSettings(new AdGlobalSettings.Builder()
                .setAdLabels(new AdLabels("Visit advertiser", null, null, null, null)).build());
        shadowOf(Looper.getMainLooper()).idle();
        TextView learnMore = overlay.findViewById(R.id.doris_ad_learn_more_text);
        // The first AdLabels argument becomes the learn-more text.
        assertEquals("Visit advertiser", learnMore.getText().toString());
    }
}
