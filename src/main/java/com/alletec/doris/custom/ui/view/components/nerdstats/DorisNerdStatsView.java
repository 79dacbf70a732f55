/*
 * Renders a PlaybackStats snapshot as multi-line debug text in a single TextView. updateStats
 * needs init to have run first so that statsTextView exists, and each call rebuilds the whole
 * text. Rates and sizes go through formatBits and formatBytes, which step in decimal units of
 * 1000, while durations are shown as whole seconds.
 */
package com.alletec.doris.custom.ui.view.components.nerdstats;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media3.common.Format;

import com.alletec.doris.analytics.playback.PlaybackStats;
import com.alletec.doris.custom.ui.R;
import com.alletec.doris.custom.ui.view.components.base.BaseView;
import com.alletec.doris.custom.ui.view.viewmodels.MainViewModel;

import java.text.DateFormat;
import java.util.Date;

public class DorisNerdStatsView extends BaseView {
    public TextView statsTextView;

    public DorisNerdStatsView(ViewGroup parent, MainViewModel viewModel) {
        super(parent, viewModel);
    }

    @Override
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_nerdstats, this);
        statsTextView = findViewById(R.id.text_view_stats);
    }

    public void updateStats(PlaybackStats stats) {
        StringBuilder statsBuilder = new StringBuilder();
        statsBuilder.append("Uri: ").append(stats.getUri()).append("\n");
        // Load time and last event time are epoch milliseconds, formatted with the default
        // date-time style and locale.
        statsBuilder.append("Load time: ").append(DateFormat.getDateTimeInstance().format(new Date(stats.getLoadedTimeMs()))).append("\n");
        // "ps" is appended after the unit, so 1,500,000 bits reads "1.50 Mbps".
        statsBuilder.append("Download speed: ").append(formatBits(stats.getBitrateEstimate())).append("ps").append(" | ");
        statsBuilder.append("Data downloaded: ").append(formatBytes(stats.getTotalBytes())).append(" | ");
        // Integer division truncates, so 2,999 ms is shown as "2 s".
        statsBuilder.append("Playback time: ").append(stats.getPlaybackTime() / 1000).append(" s").append("\n");

        statsBuilder.append("Video dropped: ");
        Format videoFormat = stats.getVideoFormat();
        statsBuilder.append(stats.getVideoDroppedFrames());
        // Track format details are added only when a format is present; the dropped-frame count is
        // printed either way.
        if (videoFormat != null) {
            statsBuilder.append(" | Type: ").append(videoFormat.sampleMimeType);
            statsBuilder.append(" | Id: ").append(videoFormat.id);
            // Bitrate is divided by 1024 using integer division; an unset media3 bitrate
            // (Format.NO_VALUE, -1) therefore shows as 0 kbps.
            statsBuilder.append(" | Bitrate: ").append(videoFormat.bitrate / 1024).append(" kbps");
        }
        statsBuilder.append("\n");

        statsBuilder.append("Audio dropped: ");
        Format audioFormat = stats.getAudioFormat();
        statsBuilder.append(stats.getAudioDroppedFrames());
        if (audioFormat != null) {
            statsBuilder.append(" | Type: ").append(audioFormat.sampleMimeType);
            statsBuilder.append(" | Id: ").append(audioFormat.id);
            statsBuilder.append(" | Sample rate: ").append(audioFormat.sampleRate).append(" Hz").append(" | Channel: ").append(audioFormat.channelCount);
        }
        statsBuilder.append("\n");

        // Like playback time, this truncates to whole seconds.
        statsBuilder.append("Total buffered duration: ").append(stats.getTotalBufferedDurationMs() / 1000).append(" s").append("\n");

        statsBuilder.append("Player size: ").append(String.format("[%d, %d]", stats.getSurfaceWidth(), stats.getSurfaceHeight())).append(" | ");

        statsBuilder.append("Video size: ").append(String.format("[%d, %d]", stats.getVideoWidth(), stats.getVideoHeight())).append("\n");

        statsBuilder.append("Last event time: ").append(DateFormat.getDateTimeInstance().format(new Date(stats.getLastEventTimeMs()))).append("\n");
        statsBuilder.append("Stream session ID: ").append(stats.getStreamSessionId()).append("\n");
        statsTextView.setText(statsBuilder.toString());
    }

    /**
     * Picks the largest decimal unit that the value strictly exceeds: exactly 1,000 stays "1000
     * b", while 1,001 becomes "1.00 Kb". Fractional results show two decimals, using the default
     * locale's decimal separator.
     */
    private String formatBits(long bits) {
        if (bits > 1000 * 1000 * 1000) {
            return String.format("%.2f Gb", bits / 1000f / 1000f / 1000f);
        } else if (bits > 1000 * 1000) {
            return String.format("%.2f Mb", bits / 1000f / 1000f);
        } else if (bits > 1000) {
            return String.format("%.2f Kb", bits / 1000f);
        } else {
            return String.format("%d b", bits);
        }
    }

    /**
     * Uses the same thresholds as formatBits but with byte units, so 2,500,000 gives "2.50 MB".
     */
    private String formatBytes(long bytes) {
        if (bytes > 1000 * 1000 * 1000) {
            return String.format("%.2f GB", bytes / 1000f / 1000f / 1000f);
        } else if (bytes > 1000 * 1000) {
            return String.format("%.2f MB", bytes / 1000f / 1000f);
        } else if (bytes > 1000) {
            return String.format("%.2f KB", bytes / 1000f);
        } else {
            return String.format("%d B", bytes);
        }
    }
}
