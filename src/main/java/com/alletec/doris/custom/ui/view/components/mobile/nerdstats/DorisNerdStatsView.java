/*
 * Shows playback statistics as one block of text over several lines. init must run before
 * updateStats, because init inflates the layout and finds the text view that updateStats writes
 * to. Each call to updateStats rebuilds the whole message. Two helpers scale bit and byte counts
 * to decimal units.
 */
package com.alletec.doris.custom.ui.view.components.mobile.nerdstats;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media3.common.Format;

import com.alletec.doris.analytics.playback.PlaybackStats;
import com.alletec.doris.custom.ui.R;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel;

import java.text.DateFormat;
import java.util.Date;

public class DorisNerdStatsView extends BaseView {
    public TextView statsTextView;

    public DorisNerdStatsView(ViewGroup parent, DorisViewModel viewModel) {
        super(parent, viewModel);
    }

    @Override
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_nerdstats, this);
        statsTextView = findViewById(R.id.text_view_stats);
    }

    public void updateStats(PlaybackStats stats) {
        StringBuilder message = new StringBuilder();
        message.append("Uri: ").append(stats.getUri());
        // Load time and last event time are epoch milliseconds, shown in the default locale's
        // date-time format.
        message.append("\nLoad time: ").append(DateFormat.getDateTimeInstance().format(new Date(stats.getLoadedTimeMs())));
        message.append("\nDownload speed: ").append(formatBits(stats.getBitrateEstimate())).append("ps");
        message.append(" | Data downloaded: ").append(formatBytes(stats.getTotalBytes()));
        // Integer division drops the fraction, so 2500 ms of playback shows as 2 s.
        message.append(" | Playback time: ").append(stats.getPlaybackTime() / 1000).append(" s");
        message.append("\nVideo dropped: ");
        // Format details appear only when a format is known; the dropped-frame count is always
        // printed.
        Format videoFormat = stats.getVideoFormat();
        message.append(stats.getVideoDroppedFrames());
        if (videoFormat != null) {
            message.append(" | Type: ").append(videoFormat.sampleMimeType);
            message.append(" | Id: ").append(videoFormat.id);
            // Integer division by 1024, so a bitrate of 2048000 shows as 2000 kbps.
            message.append(" | Bitrate: ").append(videoFormat.bitrate / 1024).append(" kbps");
        }
        message.append("\nAudio dropped: ");
        Format audioFormat = stats.getAudioFormat();
        message.append(stats.getAudioDroppedFrames());
        if (audioFormat != null) {
            message.append(" | Type: ").append(audioFormat.sampleMimeType);
            message.append(" | Id: ").append(audioFormat.id);
            message.append(" | Sample rate: ").append(audioFormat.sampleRate).append(" Hz");
            message.append(" | Channel: ").append(audioFormat.channelCount);
        }
        // Buffered duration is also truncated to whole seconds.
        message.append("\nTotal buffered duration: ").append(stats.getTotalBufferedDurationMs() / 1000).append(" s");
        // Width and height go through the %d format, so they print as whole numbers inside
        // brackets.
        message.append("\nPlayer size: ").append(String.format("[%d, %d]", stats.getSurfaceWidth(), stats.getSurfaceHeight()));
        message.append(" | Video size: ").append(String.format("[%d, %d]", stats.getVideoWidth(), stats.getVideoHeight()));
        message.append("\nLast event time: ").append(DateFormat.getDateTimeInstance().format(new Date(stats.getLastEventTimeMs())));
        message.append("\nStream session ID: ").append(stats.getStreamSessionId());
        message.append("\n");

        statsTextView.setText(message.toString());
    }

    /**
     * Chooses the largest decimal unit the value is strictly above and shows two decimals. For
     * example, 1500000 gives 1.50 Mb, but exactly 1000000 is not above the Mb threshold and gives
     * 1000.00 Kb. Values of 1000 or less, including zero and negatives, print as whole bits.
     */
    private String formatBits(long value) {
        if (value > 1_000_000_000) {
            return String.format("%.2f Gb", value / 1000f / 1000f / 1000f);
        }
        if (value > 1_000_000) {
            return String.format("%.2f Mb", value / 1000f / 1000f);
        }
        if (value > 1_000) {
            return String.format("%.2f Kb", value / 1000f);
        }
        return String.format("%d b", value);
    }

    /**
     * Uses the same thresholds as formatBits with byte units: 2500 gives 2.50 KB, and 999 gives
     * 999 B. The decimal separator follows the default locale.
     */
    private String formatBytes(long value) {
        if (value > 1_000_000_000) {
            return String.format("%.2f GB", value / 1000f / 1000f / 1000f);
        }
        if (value > 1_000_000) {
            return String.format("%.2f MB", value / 1000f / 1000f);
        }
        if (value > 1_000) {
            return String.format("%.2f KB", value / 1000f);
        }
        return String.format("%d B", value);
    }
}
