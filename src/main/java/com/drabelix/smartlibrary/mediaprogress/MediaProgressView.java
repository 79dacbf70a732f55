/*
 * Shows a read-only progress display made of an optional episode line, two optional time labels
 * and a seek bar that ignores touch. All three constructors end in initView, which inflates the
 * detail_progress layout, reads the MediaProgressView attributes with palette-based colour
 * defaults and applies each one through its public setter. Every setter stores its value in a
 * field for the getters and updates the matching child view. Progress changes only come from code,
 * through setProgress and setProgressMax.
 */
package com.drabelix.smartlibrary.mediaprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter;
import com.drabelix.smartlibrary.shared.styling.ColorPalette;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

/**
 * A progress view that displays episode, time info, and a seek bar.
 */
public class MediaProgressView extends FrameLayout {
    private TextView episodeTextView;
    private TextView leftTimeView;
    private TextView rightTimeView;
    private SeekBar progressView;

    /**
     * Backing values returned by the getters; they hold what was last passed in, not necessarily
     * what the child views end up showing.
     */
    private CharSequence episodeText;
    private int episodeTextColor;

    private CharSequence leftTime;
    private CharSequence rightTime;
    private int timeTextColor;

    private int seekbarColor;
    private int progress;
    private int progressMax;

    public MediaProgressView(Context context) {
        this(context, null, 0);
    }

    public MediaProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Setter order matters here. Each text appearance is applied before its colour so the explicit
     * colour wins, and setSeekbarColor runs after setTimeTextColor, so the time labels end up in
     * the seek bar colour.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        FrameLayout.inflate(context, R.layout.detail_progress, this);

        episodeTextView = findViewById(R.id.episodeText);
        leftTimeView = findViewById(R.id.leftTime);
        rightTimeView = findViewById(R.id.rightTime);
        progressView = findViewById(R.id.seekBar);

        ColorPalette palette = SmartStyleManager.getInstance().getColourPalette();

        // get attributes, create defaults
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MediaProgressView, defStyleAttr, 0);

        // An absent episodeText attribute yields null, which hides the episode line; absent
        // leftTime and rightTime attributes hide those labels the same way.
        setEpisodeText(a.getString(R.styleable.MediaProgressView_episodeText));
        setEpisodeTextAppearance(a.getResourceId(R.styleable.MediaProgressView_episodeTextAppearance, 0));
        setEpisodeTextColor(a.getColor(R.styleable.MediaProgressView_episodeTextColor, palette.getTextPrimary()));

        setLeftTime(a.getString(R.styleable.MediaProgressView_leftTime));
        setRightTime(a.getString(R.styleable.MediaProgressView_rightTime));
        setTimeTextAppearance(a.getResourceId(R.styleable.MediaProgressView_timeTextAppearance, 0));
        setTimeTextColor(a.getColor(R.styleable.MediaProgressView_timeTextColor, palette.getAccent()));

        setSeekbarColor(a.getColor(R.styleable.MediaProgressView_seekbarColor, palette.getAccent()));
        // The max is set before the progress, so the seek bar does not clamp it; with the default
        // max of 1000, a progress of 250 shows a quarter filled.
        setProgressMax(a.getInt(R.styleable.MediaProgressView_progressMax, 1000));
        setProgress(a.getInt(R.styleable.MediaProgressView_progress, 0));

        // disable progress bar changes
        progressView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public CharSequence getEpisodeText() {
        return episodeText;
    }

    public int getEpisodeTextColor() {
        return episodeTextColor;
    }

    public CharSequence getLeftTime() {
        return leftTime;
    }

    public int getProgress() {
        return progress;
    }

    public int getProgressMax() {
        return progressMax;
    }

    public CharSequence getRightTime() {
        return rightTime;
    }

    public int getSeekbarColor() {
        return seekbarColor;
    }

    public int getTimeTextColor() {
        return timeTextColor;
    }

    /**
     * A null text hides the line without clearing it, so the old text stays in the hidden view;
     * any non-null string, even an empty one, makes the line visible.
     */
    public void setEpisodeText(String episodeText) {
        this.episodeText = episodeText;

        if (episodeText != null) {
            episodeTextView.setVisibility(VISIBLE);
            episodeTextView.setText(episodeText);
        } else {
            episodeTextView.setVisibility(GONE);
        }
    }

    public void setEpisodeTextAppearance(int textAppearance) {
        episodeTextView.setTextAppearance(getContext(), textAppearance);
    }

    public void setEpisodeTextColor(int episodeTextColor) {
        this.episodeTextColor = episodeTextColor;
        episodeTextView.setTextColor(episodeTextColor);
    }

    /**
     * Null hides the label and empties it; an empty sequence keeps the label visible but blank.
     */
    public void setLeftTime(CharSequence leftTime) {
        this.leftTime = leftTime;

        leftTimeView.setVisibility(this.leftTime == null ? GONE : VISIBLE);
        leftTimeView.setText(this.leftTime);
    }

    /**
     * The SeekBar clamps the value to 0..max but the field keeps the raw value: with max 1000,
     * setProgress(1500) fills the bar while getProgress returns 1500.
     */
    public void setProgress(int progress) {
        this.progress = progress;

        progressView.setProgress(progress);
    }

    /**
     * If the current progress is above the new max, the SeekBar lowers its own progress while the
     * progress field keeps the old value.
     */
    public void setProgressMax(int progressMax) {
        this.progressMax = progressMax;

        progressView.setMax(progressMax);
    }

    public void setRightTime(CharSequence rightTime) {
        this.rightTime = rightTime;

        rightTimeView.setVisibility(this.rightTime == null ? GONE : VISIBLE);
        rightTimeView.setText(this.rightTime);
    }

    /**
     * Also recolours both time labels, replacing any colour from setTimeTextColor, while
     * getTimeTextColor still returns that earlier value; the bar itself is tinted through
     * CustomBindingAdapter.
     */
    public void setSeekbarColor(int seekbarColor) {
        this.seekbarColor = seekbarColor;

        // just color the text the same as the seek bar tint
        leftTimeView.setTextColor(this.seekbarColor);
        rightTimeView.setTextColor(this.seekbarColor);

        // tint the seek bar with the same colour
        CustomBindingAdapter.setProgressBarColor(progressView, this.seekbarColor);
    }

    /**
     * One appearance is applied to both labels; if it defines a text colour, that colour replaces
     * one set earlier, so colours are set after this call.
     */
    public void setTimeTextAppearance(int textAppearance) {
        leftTimeView.setTextAppearance(getContext(), textAppearance);
        rightTimeView.setTextAppearance(getContext(), textAppearance);
    }

    public void setTimeTextColor(int timeTextColor) {
        this.timeTextColor = timeTextColor;

        leftTimeView.setTextColor(this.timeTextColor);
        rightTimeView.setTextColor(this.timeTextColor);
    }

}
