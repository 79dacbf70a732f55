/*
 * Shows a text label under this image view while it has focus, and hides it otherwise. The label
 * is a separate TextView that setLabel places into a caller-supplied ViewGroup, and
 * onAttachedToWindow adds it again when this view is attached. Focus changes, this view's layout
 * changes and global layout passes all end in showLabel. showLabel toggles the label's visibility
 * and moves it to a spot computed from this view's on-screen location and the label's measured
 * text width. setEnable switches focusability and applies or clears a gray tint on the drawable.
 */
package com.alletec.doris.custom.ui.view.components.tv;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.alletec.doris.custom.ui.R;

/**
 * The label is drawn by its parent, not by this view, so it can sit outside this view's bounds;
 * this view only decides where the label goes and when it shows.
 */
public class TvLabeledImageView extends AppCompatImageView implements View.OnLayoutChangeListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Pixels kept clear between the label's right edge and the right edge of the display; it is
     * applied raw, with no density scaling.
     */
    private static final int PARENT_END_MARGIN = 90;
    /**
     * Gap in raw pixels between this view's bottom edge and the label's top.
     */
    private static final int VERTICAL_MARGIN = 25;

    private String label;
    /**
     * Text width from measureTextViewWidth, set in setLabel; it stays 0 until a label is set,
     * which centres a zero-width label on this view.
     */
    private float textViewWidth;

    /**
     * Group holding the label; it stays null until setLabel gets a non-null parent, so
     * onAttachedToWindow adds nothing before then.
     */
    private ViewGroup parent;
    private TextView textView;

    public TvLabeledImageView(Context context) {
        super(context);
        init();
    }

    public TvLabeledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TvLabeledImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each constructor calls this, so the label view exists before setLabel. It starts GONE and
     * has wrap_content ConstraintLayout params for whatever parent it later joins.
     */
    private void init() {
        textView = new TextView(getContext(), null, 0, R.style.DorisText_IconLabel);
        textView.setLayoutParams(new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        textView.setVisibility(GONE);
    }

    /**
     * A null parent returns at once, leaving the previous parent, text and width unchanged.
     */
    public void setLabel(ViewGroup parent, String label) {
        if (parent == null) {
            return;
        }
        // The label leaves its old parent, and joins the new one now if this view is already
        // attached (onAttachedToWindow adds it otherwise).
        if (this.parent != null) {
            this.parent.removeView(textView);
        }
        this.parent = parent;
        if (isAttachedToWindow() && !isInEditMode()) {
            parent.addView(textView);
        }
        this.label = label;
        // Set once here: setting it again on each layout would lay the wrap_content label out
        // again, and so run onGlobalLayout again, on every frame while this view is focused.
        textView.setText(label);
        textViewWidth = measureTextViewWidth(textView, label);
        // Shows the label right away if this view already has focus; otherwise it hides it.
        showLabel(isFocused());
    }

    /**
     * Disabling removes focusability, so the label can no longer appear through focus, and tints
     * the drawable gray. Enabling clears the tint list, which removes any tint.
     */
    public void setEnable(boolean enable) {
        setFocusable(enable);
        if (!enable) {
            Drawable drawable = getDrawable();
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(), R.color.color_tv_gray_disabled));
        } else {
            DrawableCompat.setTintList(DrawableCompat.wrap(getDrawable()), null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode() && parent != null) {
            // The label is removed before being added because adding a view that already has a
            // parent throws IllegalStateException. Re-adding also makes it the group's last child,
            // drawn above its siblings.
            parent.removeView(textView);
            parent.addView(textView);
        }
        // Both listeners are registered here and removed in onDetachedFromWindow, so repeated
        // attach and detach cycles do not stack them.
        addOnLayoutChangeListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeOnLayoutChangeListener(this);
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Deferred through the view's message queue, so showLabel reads the on-screen position
        // after the current focus handling has returned rather than during it.
        post(() -> showLabel(gainFocus));
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Any change to this view's bounds moves the label again, or hides it if this view has
        // lost focus.
        post(() -> showLabel(v.isFocused()));
    }

    @Override
    public void onGlobalLayout() {
        // Global layouts only move a visible label; when unfocused this does nothing, and the
        // hiding is left to the focus and layout-change paths.
        if (isFocused()) {
            showLabel(true);
        }
    }

    private void showLabel(boolean isFocused) {
        if (isFocused) {
            textView.setVisibility(VISIBLE);
            textView.setX(getTargetX());
            textView.setY(getTargetY());
        } else {
            textView.setVisibility(GONE);
        }
    }

    /**
     * Centres the label under this view, then shifts it left if its right edge would pass the
     * display width minus PARENT_END_MARGIN. Example: a 1920 px display gives end 1830; a view at
     * x 1700 and 100 wide with a 200 px label gives defaultX 1650, right edge 1850, diff 20, and
     * returns 1630.
     */
    private float getTargetX() {
        float end = getResources().getDisplayMetrics().widthPixels - PARENT_END_MARGIN;
        float defaultX = getXY()[0] + getWidth() / 2.f - textViewWidth / 2.f;
        if (defaultX + textViewWidth <= end) {
            return defaultX;
        } else {
            float diff = defaultX + textViewWidth - end;
            return defaultX - diff;
        }
    }

    private float getTargetY() {
        // Screen y of this view's bottom edge plus VERTICAL_MARGIN.
        return getXY()[1] + getHeight() + VERTICAL_MARGIN;
    }

    private int[] getXY() {
        int[] xy = new int[2];
        getLocationOnScreen(xy);
        return xy;
    }

    /**
     * Measures the text with the font1 typeface at the label's current text size, and truncates
     * the width to whole pixels.
     */
    private int measureTextViewWidth(TextView editText, String text) {
        Paint textPaint = new Paint();
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.font1);
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(editText.getTextSize());
        return (int) (textPaint.measureText(text));
    }
}
