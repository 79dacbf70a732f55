package com.alletec.doris.custom.ui.entity.watermark;

import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * An image laid over the video: its address, the corner it sits in, and its size as a share of the
 * player's width or height.
 */
public class WatermarkImage {
    public enum Position {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    public enum Dimension {
        WIDTH, HEIGHT
    }

    @Nullable
    private final String url;
    @Nullable
    private final Position position;
    @Nullable
    private final Dimension dimension;
    private final float sizeRatio;

    public WatermarkImage(@Nullable String url, @Nullable Position position, @Nullable Dimension dimension, float sizeRatio) {
        this.url = url;
        this.position = position;
        this.dimension = dimension;
        this.sizeRatio = sizeRatio;
    }

    /** From the platform's names ("top_right", "width"); a name it does not know is left out. */
    public WatermarkImage(@Nullable String url, @Nullable String position, @Nullable String dimension, float sizeRatio) {
        // For example, "top_right" becomes TOP_RIGHT, while "middle" or null becomes null.
        this(url, parse(Position.class, position), parse(Dimension.class, dimension), sizeRatio);
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public Position getPosition() {
        return position;
    }

    @Nullable
    public Dimension getDimension() {
        return dimension;
    }

    public float getSizeRatio() {
        return sizeRatio;
    }

    /** A watermark can be drawn when it has an address, a dimension to size by and a size. */
    public static boolean isValid(@Nullable WatermarkImage watermark) {
        // A null position doesn't make it invalid. A ratio of zero or below, or NaN, does.
        return watermark != null
                && watermark.url != null && !watermark.url.isEmpty()
                && watermark.dimension != null
                && watermark.sizeRatio > 0f;
    }

    @Nullable
    private static <E extends Enum<E>> E parse(Class<E> type, @Nullable String name) {
        if (name == null) {
            return null;
        }
        try {
            // Locale.ROOT makes the upper-casing match the constant names whatever the device
            // language.
            return Enum.valueOf(type, name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WatermarkImage)) {
            return false;
        }
        WatermarkImage that = (WatermarkImage) other;
        // Float.compare agrees with the hash: NaN equals NaN, and 0.0 differs from -0.0.
        return Float.compare(sizeRatio, that.sizeRatio) == 0
                && java.util.Objects.equals(url, that.url)
                && position == that.position
                && dimension == that.dimension;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(url, position, dimension, sizeRatio);
    }
}
