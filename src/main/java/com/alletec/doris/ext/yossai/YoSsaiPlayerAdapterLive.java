/*
 * Collects four ad keys (YMID, YSEQ, YTYP, YDUR) from live stream metadata into one
 * MetadataHelper. The keys can come from ID3 binary frames or from DASH event messages with a
 * matching scheme URI. Once all four are known, it builds a TimedMetadata stamped with the current
 * player position. onMetadata parses each callback and either sends the result to the playback
 * listener or, while the player is not playing, queues it. onPlayWhenReadyChanged sends the queued
 * entries once playback is running.
 */
package com.alletec.doris.ext.yossai;

import androidx.media3.common.Metadata;
import androidx.media3.common.util.Log;
import androidx.media3.exoplayer.metadata.MetadataOutput;
import androidx.media3.extractor.metadata.emsg.EventMessage;
import androidx.media3.extractor.metadata.id3.BinaryFrame;

import com.alletec.doris.ext.yossai.internal.YoTimeManager;
import com.velnodex.admanagement.TimedMetadata;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Live adapter that assembles Velnodex timed metadata from ID3 binary frames and DASH event
 * messages, and delivers it only while a Velnodex session is playing.
 */
public class YoSsaiPlayerAdapterLive extends YoSsaiPlayerAdapter implements MetadataOutput {

    private static final String TAG = YoSsaiPlayerAdapterLive.class.getSimpleName();
    /**
     * Shared across callbacks: a value set by one onMetadata call stays until it is overwritten,
     * so the four keys may arrive spread over several callbacks.
     */
    private final MetadataHelper metadataHelper = new MetadataHelper();
    /**
     * TimedMetadata built while the player was not playing, kept in arrival order and emptied by
     * onPlayWhenReadyChanged.
     */
    private final ArrayList<TimedMetadata> queuedMetadata = new ArrayList<>();

    public YoSsaiPlayerAdapterLive(YoTimeManager yoTimeManager) {
        super(false, yoTimeManager);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        // The log line covers every entry, but only BinaryFrame and EventMessage entries feed the
        // helper; other entry types are ignored.
        StringBuilder builder = new StringBuilder("onMetadata, count ");
        builder.append(metadata.length());
        for (int i = 0; i < metadata.length(); i++) {
            Metadata.Entry entry = metadata.get(i);
            if (entry instanceof BinaryFrame) {
                BinaryFrame binaryFrame = (BinaryFrame) entry;
                getBinaryFrameMetadata(binaryFrame);
                builder
                        .append((i == 0) ? ", BinaryFrame, " : ", ")
                        .append(binaryFrame.id)
                        .append("=")
                        .append(new String(binaryFrame.data));
            } else if (entry instanceof EventMessage) {
                EventMessage eventMessage = (EventMessage) entry;
                getEventMessageMetadata(eventMessage);
                builder
                        .append((i == 0) ? ", EventMessage, " : ", ")
                        .append(eventMessage.schemeIdUri)
                        .append(", ")
                        .append(new String(eventMessage.messageData));
            }
        }
        Log.d(TAG, builder.toString());
        // The helper is never cleared, so once all four keys have been seen, every later callback
        // yields a new TimedMetadata from the latest values. This holds even for a callback
        // without matching entries, and the result is stamped with the player's current position.
        TimedMetadata timedMetadata = metadataHelper.isValid() ? metadataHelper.createMetadata(yoTimeManager.getCurrentPositionMs()) : null;
        if (timedMetadata != null) {
            // When not playing, metadata is queued even if this is not a Velnodex playback; the
            // check happens at replay time.
            if (!yoTimeManager.getPlayer().isPlaying()) {
                queuedMetadata.add(timedMetadata);
            } else if (!isNotYoSsaiPlayback()) {
                playbackEventListener.onTimedMetadata(timedMetadata);
            }
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        super.onPlayWhenReadyChanged(playWhenReady, reason);
        // The queue is flushed only when the player is actually playing; a playWhenReady change
        // that leaves it buffering or paused keeps the queue.
        if (yoTimeManager.getPlayer().isPlaying() && !queuedMetadata.isEmpty()) {
            for (TimedMetadata metadata : queuedMetadata) {
                // The session check is repeated for each entry; on a non-Velnodex session the loop
                // returns before the clear, so the queue keeps its entries.
                if (isNotYoSsaiPlayback()) {
                    return;
                }
                playbackEventListener.onTimedMetadata(metadata);
            }
            queuedMetadata.clear();
        }
    }

    /**
     * Frame data is decoded with the platform default charset. Unknown frame IDs are ignored, and
     * the last value seen for a key wins.
     */
    private void getBinaryFrameMetadata(BinaryFrame binaryFrame) {
        String value = new String(binaryFrame.data);
        switch (binaryFrame.id) {
            case "YMID":
                metadataHelper.setYmid(value);
                break;
            case "YSEQ":
                metadataHelper.setYseq(value);
                break;
            case "YTYP":
                metadataHelper.setYtyp(value);
                break;

            case "YDUR":
                metadataHelper.setYdur(value);
                break;
        }
    }

    private void getEventMessageMetadata(EventMessage eventMessage) {
        // Event messages under other schemes are ignored. The payload is read as comma-separated
        // KEY=VALUE pairs, e.g. "YMID=x,YDUR=y" sets YMID to x and YDUR to y. A value that itself
        // contains "=" keeps only the part before that "=".
        if (eventMessage.schemeIdUri.equalsIgnoreCase("urn:velnodex:a:id3:2016")) {
            String[] binaryMetadata = new String(eventMessage.messageData).split(",");
            for (String metadata : binaryMetadata) {
                // A pair without "=" or without a value is skipped, whatever its key.
                String[] keyValue = metadata.split("=");
                if (keyValue.length < 2) {
                    continue;
                }
                // Keys match case-insensitively, using the root locale so the case mapping does
                // not depend on the device language.
                switch (keyValue[0].toUpperCase(Locale.ROOT)) {
                    case "YMID":
                        metadataHelper.setYmid(keyValue[1]);
                        break;

                    case "YSEQ":
                        metadataHelper.setYseq(keyValue[1]);
                        break;

                    case "YTYP":
                        metadataHelper.setYtyp(keyValue[1]);
                        break;

                    case "YDUR":
                        metadataHelper.setYdur(keyValue[1]);
                        break;
                }
            }
        }
    }

    /**
     * Keeps the latest value for each key. isValid needs all four to be non-null, and
     * createMetadata passes them along with the given start time.
     */
    private static class MetadataHelper {

        private String mYmid = null;
        private String mYseq = null;
        private String mYtyp = null;
        private String mYdur = null;

        MetadataHelper() { }

        public void setYmid(String ymidVal) {
            mYmid = ymidVal;
        }

        public void setYseq(String yseqVal) {
            mYseq = yseqVal;
        }

        public void setYtyp(String ytypVal) {
            mYtyp = ytypVal;
        }

        public void setYdur(String ydurVal) {
            mYdur = ydurVal;
        }

        public boolean isValid() {
            return mYmid != null &&
                    mYseq != null &&
                    mYtyp != null &&
                    mYdur != null;
        }

        public TimedMetadata createMetadata(long startTimeMs) {
            return TimedMetadata.createFromMetadata(mYmid, mYseq, mYtyp, mYdur, startTimeMs);
        }
    }
}
