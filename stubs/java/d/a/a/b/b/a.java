/*
 * Stand-in for the QoS-analytics ExoPlayer 2 plugin (obfuscated d.a.a.b.b.a), which is not served.
 * It keeps the options it is given, follows the player's window changes and logs them; it reports
 * to no analytics service. Only the members SmartPlayer calls are here.
 */
package d.a.a.b.b;

import android.util.Log;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import java.util.HashMap;
import java.util.Map;

public class a {

    private static final String TAG = "QosPlugin";

    /** Told when the player moves to another window of its timeline. */
    public interface b {
        void onExoplayerWindowChanged(a lib, int windowIndex);
    }

    private final Map<String, Object> options = new HashMap<>();
    private b windowChangedListener;
    private SimpleExoPlayer player;
    private DefaultBandwidthMeter bandwidthMeter;
    private int windowIndex = -1;

    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            checkWindow();
        }

        @Override
        public void onTimelineChanged(com.google.android.exoplayer2.Timeline timeline, int reason) {
            checkWindow();
        }
    };

    public a(Map<String, Object> options) {
        if (options != null) {
            this.options.putAll(options);
        }
    }

    /** Sets the window change listener. */
    public void I(b listener) {
        windowChangedListener = listener;
    }

    /** Merges options into the plugin's options. */
    public void C(Map<String, Object> newOptions) {
        options.putAll(newOptions);
        Log.d(TAG, "options: " + options);
    }

    /** Attaches the plugin to a player. */
    public void D(SimpleExoPlayer player) {
        E();
        this.player = player;
        windowIndex = -1;
        player.addListener(playerListener);
        checkWindow();
    }

    /** Sets the bandwidth meter whose estimate is reported as the bitrate. */
    public void H(DefaultBandwidthMeter bandwidthMeter) {
        this.bandwidthMeter = bandwidthMeter;
    }

    /** Detaches the plugin from its player. */
    public void E() {
        if (player != null) {
            player.removeListener(playerListener);
            player = null;
        }
    }

    private void checkWindow() {
        if (player == null || player.getCurrentTimeline().isEmpty()) {
            return;
        }
        int current = player.getCurrentWindowIndex();
        if (current != windowIndex) {
            windowIndex = current;
            Log.d(TAG, "window " + current + (bandwidthMeter != null ? ", bitrate " + bandwidthMeter.getBitrateEstimate() : ""));
            if (windowChangedListener != null) {
                windowChangedListener.onExoplayerWindowChanged(this, current);
            }
        }
    }
}
