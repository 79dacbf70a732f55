/*
 * Immutable description of a skippable span of playback, intro or credits, with start and end
 * times in milliseconds. It also provides a parser that maps a type string to its kind.
 */
package com.alletec.doris.custom.ui.entity.marker;

import androidx.annotation.Nullable;

public class SkipMarker {

    public enum Type {
        INTRO,
        CREDITS,
    }

    public final long startTimeMs;
    public final long endTimeMs;
    public final Type skipMarkerType;

    public SkipMarker(long startTimeMs, long endTimeMs, Type skipMarkerType) {
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.skipMarkerType = skipMarkerType;
    }

    @Nullable
    public static Type parseSkipMarkerType(String type) {
        if (type == null) return null;
        switch (type.toLowerCase()) {
            case "skip_intro" -> {
                return Type.INTRO;
            }
            case "skip_credits" -> {
                return Type.CREDITS;
            }
            default -> {
                return null;
            }
        }
    }

}
