package com.drabelix.smartlibrary.rating;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

/**
 * Compound view that wraps a single read-only RatingBar, built once from XML attributes or
 * defaults and themed via the style in rating_style.
 */
public class RatingView extends LinearLayout {
    private static final int DEFAULT_NUM_STARS = 5;
    private static final float DEFAULT_RATING = 0;
    private static final float DEFAULT_STEP_SIZE = 0.5f;

    private RatingBar ratingBar;
    private float rating;
    private float stepSize;
    private int numStars;
    private int fillColor;
    private int borderColor;
    private int themeResId;
    private void drawRating() {
        // The RatingBar's look comes from the theme wrapper, so the style must be applied here at
        // creation; changing themeResId later has no effect on the existing bar.
        Context context = new ContextThemeWrapper(this.getContext(), themeResId);
        ratingBar = new RatingBar(context, null, 0);
        // These setters forward to ratingBar, so it must exist before they are called; numStars
        // and step size go before the rating so the value is snapped and clamped against them.
        this.setNumStars(numStars);
        this.setStepSize(stepSize);
        // Indicator mode plus non-clickable keeps the bar display-only; user touches never change
        // the rating.
        ratingBar.setIsIndicator(true);
        ratingBar.setClickable(false);
        this.setRating(rating);
        // Tinting runs after the bar is built so the progress drawable it edits is the one the
        // theme supplied.
        setStarColor(this.borderColor, this.fillColor);
        this.addView(ratingBar);
    }

    public RatingView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RatingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // defStyleRes is passed to the superclass only; attribute lookup in init still uses 0 for
        // the default style resource.
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet set, int defStyleAttr) {
        // The TypedArray obtained here is never recycled.
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                set,
                R.styleable.RatingView,
                defStyleAttr, 0);
        initAttrs(a);
        drawRating();
    }

    /**
     * Initialize attributes
     * @param a the {@link TypedArray} from which to extract the attributes
     */
    private void initAttrs(TypedArray a) {
        this.rating = a.getFloat(R.styleable.RatingView_rating, DEFAULT_RATING);
        this.stepSize = a.getFloat(R.styleable.RatingView_step_size, DEFAULT_STEP_SIZE);
        this.numStars = a.getInt(R.styleable.RatingView_num_stars, DEFAULT_NUM_STARS);
        // Fill and border both default to the palette's primary colour, so without attributes the
        // stars look solid.
        this.fillColor = a.getColor(R.styleable.RatingView_star_fill_color, SmartStyleManager.getInstance().getColourPalette().getPrimary());
        this.borderColor = a.getColor(R.styleable.RatingView_star_border_color, SmartStyleManager.getInstance().getColourPalette().getPrimary());

        // Falls back to SmartLib_RatingBarDetail when no rating_style is given.
        themeResId = a.getResourceId(R.styleable.RatingView_rating_style, R.style.SmartLib_RatingBarDetail);
    }

    /**
     * Sets the border and fill color for the star
     * @param borderColor The border color as an int
     * @param fillColor The fill color as an int
     */
    private void setRatingTintColor(int borderColor, int fillColor) {
        // Throws ClassCastException if the themed progress drawable is not a LayerDrawable; a null
        // drawable simply skips tinting.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        if (stars == null) return;
        // The secondaryProgress layer shows the border colour and the progress layer the fill
        // colour; a layer that is missing is left untinted.
        Drawable secondaryProgressDrawable = stars.findDrawableByLayerId(android.R.id.secondaryProgress);
        if (secondaryProgressDrawable != null) {
            // SRC_IN keeps the layer's shape and alpha but replaces its colour.
            secondaryProgressDrawable.setColorFilter(borderColor, PorterDuff.Mode.SRC_IN);
        }
        Drawable progressDrawable = stars.findDrawableByLayerId(android.R.id.progress);
        if (progressDrawable != null){
            progressDrawable.setColorFilter(fillColor, PorterDuff.Mode.SRC_IN);
        }
        ratingBar.setProgressDrawable(stars);
    }

    /**
     * Sets the amount of stars displayed by this view
     * @param numStars the amount of start to be displayed by this view
     */
    public void setNumStars(int numStars) {
        ratingBar.setNumStars(numStars);
    }

    /**
     * Sets the rating of this view
     * @param rating the rating to be displayed by the view
     */
    public void setRating(float rating) {
        ratingBar.setRating(rating);
    }

    /**
     * Sets the border and fill color for this rating
     * @param borderColor the border color for the stars
     * @param fillColor the fill color for the stars
     */
    public void setStarColor(int borderColor, int fillColor) {
        setRatingTintColor(borderColor, fillColor);
    }
    /**
     * Sets the border and fill color for this rating
     * @param borderColor the border color for the stars
     * @param fillColor the fill color for the stars
     */
    public void setStarColor(String borderColor, String fillColor) {
        // Color.parseColor throws IllegalArgumentException on an unknown colour string, e.g. it
        // accepts "#RRGGBB" or "#AARRGGBB".
        setRatingTintColor(Color.parseColor(borderColor), Color.parseColor(fillColor));
    }

    /**
     * Sets the step size of the rating
     * @param stepSize the rating step size
     */
    public void setStepSize(float stepSize) {
        ratingBar.setStepSize(stepSize);
    }

    /**
     * @deprecated use {@link RatingView#setRating(float)}
     * @see RatingView#setRating(float)
     */
    @Deprecated
    public void setTheRating(float rating) {
        setRating(rating);
    }
}
