/*
 * Builds a three-layer drawable for a seek bar: a fixed semi-white background, a buffered bar and
 * a played bar, each a plain rectangle. The two color strings go through Color.parseColor, so an
 * unparseable string throws IllegalArgumentException before anything is built. The layers are
 * tagged with the platform ids that ProgressBar and SeekBar look up, so the widget can set the
 * level of each one.
 */
package com.drabelix.smartexoplayer.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.drabelix.smartexoplayer.R;

public class SeekbarDrawer {
    public static Drawable getSeekbarDrawable(Context context, String playedColor, String bufferedColor) {
        RectShape rect1 = new RectShape();
        ShapeDrawable drawable = new ShapeDrawable(rect1);
        Paint paint = drawable.getPaint();
        paint.setColor(ContextCompat.getColor(context, R.color.semi_white));

        RectShape rect2 = new RectShape();
        ShapeDrawable drawable2 = new ShapeDrawable(rect2);
        Paint paint2 = drawable2.getPaint();
        paint2.setColor(Color.parseColor(playedColor));

        RectShape rect3 = new RectShape();
        ShapeDrawable drawable3 = new ShapeDrawable(rect3);
        Paint paint3 = drawable3.getPaint();

        paint3.setColor(Color.parseColor(bufferedColor));

        // Each ClipDrawable shows only a left-anchored horizontal slice of its rectangle, sized by
        // the drawable's level (0 to 10000), which the progress bar sets from its progress values.
        ClipDrawable clipDrawable1 =
                new ClipDrawable(drawable2, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        ClipDrawable clipDrawable2 =
                new ClipDrawable(drawable3, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // Later layers draw on top, so the played bar covers the buffered bar, which covers the
        // background.
        Drawable[] seekbarLayers = {drawable, clipDrawable2, clipDrawable1};
        LayerDrawable layerdrawable = new LayerDrawable(seekbarLayers);
        layerdrawable.setId(0, android.R.id.background);
        layerdrawable.setId(1, android.R.id.secondaryProgress);
        layerdrawable.setId(2, android.R.id.progress);

        return layerdrawable;
    }
}
