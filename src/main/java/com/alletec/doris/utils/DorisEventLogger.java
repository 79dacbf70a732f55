package com.alletec.doris.utils;

import androidx.annotation.NonNull;
import androidx.media3.exoplayer.util.EventLogger;

import com.alletec.doris.entity.Source;

/**
 * Logs the player's analytics events (media3's {@link EventLogger}), and each source it loads.
 */
public final class DorisEventLogger extends EventLogger {
    private static final String TAG = "DorisEventLogger";

    public DorisEventLogger() {
        // media3's event logs and onLoadSource share this tag, so one filter shows both.
        super(TAG);
    }

    public void onLoadSource(@NonNull Source source) {
        // The full URL is written at debug level.
        androidx.media3.common.util.Log.d(TAG, "loadSource id=" + source.getId() + " url=" + source.getUrl());
    }
}
