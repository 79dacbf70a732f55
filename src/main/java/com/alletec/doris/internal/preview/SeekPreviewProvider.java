package com.alletec.doris.internal.preview;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * Gives the preview image of a position, for the seek bar. An image not loaded yet is null; asking
 * again later gives it.
 */
public interface SeekPreviewProvider {
    /**
     * Null until the image is loaded; callers ask again later rather than wait for a callback.
     */
    @Nullable
    Bitmap getImage(long positionMs);

    void close();
}
