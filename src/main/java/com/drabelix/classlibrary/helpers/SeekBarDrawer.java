/*
 * Builds a three-layer progress drawable for a seek bar from two hex color strings. A rectangle
 * background uses the library's semi-white color, and two colored rectangles are wrapped in
 * horizontal clip drawables. The layers are tagged with the platform background, secondary
 * progress and progress ids, which let a progress bar set each clip's level from its values.
 */
package com.drabelix.classlibrary.helpers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.drabelix.classlibrary.R;

public class SeekBarDrawer {
    public static Drawable getSeekbarDrawable(Context context, String progressColorHex, String secondaryProgressColorHex) {
        RectShape rectShape = new RectShape();
        ShapeDrawable bg = new ShapeDrawable(rectShape);
        // One RectShape is shared by all three shape drawables; each keeps its own paint.
        bg.getPaint().setColor(ContextCompat.getColor(context, R.color.semi_white));

        ShapeDrawable progress = new ShapeDrawable(rectShape);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one without the leading #.
        progress.getPaint().setColor(Color.parseColor(progressColorHex));

        ShapeDrawable secondaryProgress = new ShapeDrawable(rectShape);
        secondaryProgress.getPaint().setColor(Color.parseColor(secondaryProgressColorHex));

        // Clipping starts at the leading edge and grows horizontally as the level rises.
        ClipDrawable clipProgress = new ClipDrawable(progress, Gravity.START, ClipDrawable.HORIZONTAL);
        ClipDrawable clipSecondaryProgress = new ClipDrawable(secondaryProgress, Gravity.START, ClipDrawable.HORIZONTAL);

        // Array order is drawing order, so primary progress is painted over secondary progress,
        // which is painted over the background.
        LayerDrawable seekbarDrawable = new LayerDrawable(new Drawable[]{bg, clipSecondaryProgress, clipProgress});
        seekbarDrawable.setId(0, android.R.id.background);
        seekbarDrawable.setId(1, android.R.id.secondaryProgress);
        seekbarDrawable.setId(2, android.R.id.progress);
        return seekbarDrawable;
    }


}
