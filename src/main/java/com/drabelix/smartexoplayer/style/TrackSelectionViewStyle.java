/*
 * Style values for a track selection view: paddings, title text colours, sizes and margins, each
 * set separately for the audio and subtitle blocks, plus row padding, normal and selected row text
 * colours, typefaces and a checked-row drawable.
 */
package com.drabelix.smartexoplayer.style;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface TrackSelectionViewStyle {

    Rect getAudioBlockPadding();

    Rect getSubtitleBlockPadding();

    int getAudioTitleTextColor();

    int getAudioTitleTextSize();

    Rect getAudioTitleTextMargin();

    int getSubtitleTitleTextColor();

    int getSubtitleTitleTextSize();

    Rect getSubtitleTitleTextMargin();

    Rect getAdapterRowPadding();

    int getAdapterRowTextColor();

    int getAdapterRowTextColorSelected();

    int getAdapterRowTextSize();

    Typeface getTitleTypeface();

    Typeface getAdapterRowTextTypeface();

    Drawable getAdapterRowCheckedDrawable();
}
