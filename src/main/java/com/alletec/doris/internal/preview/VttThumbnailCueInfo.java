package com.alletec.doris.internal.preview;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * One cue of a thumbnails VTT file: its time span in the file, the sprite image it points to and
 * the area of that image ({@code #xywh=x,y,w,h}; the whole image when absent). The bitmap is set
 * once the sprite is loaded and cropped.
 */
public final class VttThumbnailCueInfo {
    public final long startTimeUs;
    public final long endTimeUs;
    public final String path;
    /**
     * x, y, width and height are all zero when the path had no #xywh part, meaning the whole
     * sprite is the image.
     */
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    /**
     * The decoder always leaves this null; it is filled only once the sprite is loaded and
     * cropped.
     */
    @Nullable
    public Bitmap bitmap;

    public VttThumbnailCueInfo(long startTimeUs, long endTimeUs, String path, int x, int y, int width, int height) {
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.path = path;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
