/*
 * Each test builds an ExoDoris on Robolectric's application context, sets a policy either through
 * the builder or through setBandwidthPolicy, and reads the resulting cap back from the track
 * selector's parameters through maxVideoBitrate. The AUTO test changes the shadowed connectivity
 * state first and then applies the same policy again, so each assertion sees the cap worked out
 * for the network state set just before it. The last test checks only how create turns a mode
 * string and an optional threshold into a policy.
 */
package com.alletec.doris.datasaver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alletec.doris.ExoDoris;
import com.alletec.doris.ExoDorisBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The data-saver policy caps the video bitrate of an ExoDoris at the policy's threshold: always in
 * DATA_SAVER mode, in AUTO mode only while the OS data saver restricts a metered network.
 */
@RunWith(RobolectricTestRunner.class)
public class BandwidthPolicyTest {

    /**
     * Reads the cap from the track selector's current parameters; Integer.MAX_VALUE is the
     * selector's no-limit value.
     */
    private static int maxVideoBitrate(ExoDoris exoDoris) {
        return exoDoris.getTrackSelector().getParameters().maxVideoBitrate;
    }

    @Test
    public void dataSaverCapsTheBitrateAndUnlimitedLiftsTheCap() {
        Context context = RuntimeEnvironment.getApplication();
        ExoDoris exoDoris = new ExoDorisBuilder(context)
                .setBandwidthPolicy(new BandwidthPolicy(BandwidthPolicy.Mode.DATA_SAVER, 800_000))
                .build();
        // DATA_SAVER caps at its threshold without any network state being set up.
        assertEquals(800_000, maxVideoBitrate(exoDoris));

        // On the same player, UNLIMITED lifts the cap to Integer.MAX_VALUE even though the
        // threshold passed is still 800_000.
        exoDoris.setBandwidthPolicy(new BandwidthPolicy(BandwidthPolicy.Mode.UNLIMITED, 800_000));
        assertEquals(Integer.MAX_VALUE, maxVideoBitrate(exoDoris));
        exoDoris.release();
    }

    @Test
    public void autoCapsOnlyARestrictedMeteredNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Turns the OS data saver on before the player is built; it stays on for the Wi-Fi and
        // mobile cases below.
        shadowOf(connectivity).setRestrictBackgroundStatus(ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED);
        ExoDoris exoDoris = new ExoDorisBuilder(context).build();
        BandwidthPolicy auto = BandwidthPolicy.Companion.create("auto", 600_000);

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        exoDoris.setBandwidthPolicy(auto);
        // On Wi-Fi the restricted status alone does not cap the bitrate.
        assertEquals(Integer.MAX_VALUE, maxVideoBitrate(exoDoris));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        exoDoris.setBandwidthPolicy(auto);
        // On a mobile network with the restriction on, the cap drops to the 600_000 threshold.
        assertEquals(600_000, maxVideoBitrate(exoDoris));

        // WHITELISTED exempts the app from the OS data saver, so on the same mobile network the
        // cap is lifted again.
        shadowOf(connectivity).setRestrictBackgroundStatus(ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED);
        exoDoris.setBandwidthPolicy(auto);
        assertEquals(Integer.MAX_VALUE, maxVideoBitrate(exoDoris));
        exoDoris.release();
    }

    @Test
    public void createReadsTheModeIgnoringCaseAndFallsBack() {
        // "Data_Saver" in mixed case resolves to DATA_SAVER, and a null threshold falls back to
        // 1_500_000.
        assertEquals(new BandwidthPolicy(BandwidthPolicy.Mode.DATA_SAVER, 1_500_000), BandwidthPolicy.Companion.create("Data_Saver", null));
        // The unknown mode "turbo" falls back to UNLIMITED and keeps the given 900_000.
        assertEquals(new BandwidthPolicy(BandwidthPolicy.Mode.UNLIMITED, 900_000), BandwidthPolicy.Companion.create("turbo", 900_000));
    }
}
