/*
 * Style for a track selector: close visibility, background, audio and subtitle titles, padding,
 * and a nested TrackSelectionViewStyle for its selection view.
 */
package com.drabelix.smartexoplayer.style;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public interface TrackSelectorStyle {

    boolean isCloseVisible();

    Drawable getBackgroundDrawable();

    String getAudioTitle();

    String getSubtitleTitle();

    TrackSelectionViewStyle getSelectorStyle();

    Rect getSelectorPadding();
}
