/*
 * A frame view that slides an up-next card in, counts down a given duration and reports how the
 * countdown ends. showUpNext clears the end flags, records the start time, shows pager page 1 and
 * starts a half-second tick while the view is attached. Each tick takes the remaining time from
 * the clock or an optional provider and updates the card and timer listeners. The countdown ends
 * when it reaches zero (finished), on a button click, on a swipe back to page 0 (cancelled), or
 * via hideUpNext or a remaining time above the duration (outdated). Each of these stops the timer
 * and slides to page 0, after which the pager is hidden.
 */
package com.drabelix.smartlibrary.upnext;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.drabelix.smartlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class UpNextView extends FrameLayout {

    /**
     * Interval between countdown ticks.
     */
    private static final int HALF_SECOND_IN_MILLIS = 500;

    private static final int UP_NEXT_REMOVE_DELAY = 400;

    private static final int UP_NEXT_SHOW_DELAY = 100;

    /**
     * True while the pager is dragging or settling; page 0 hides the pager only once it is idle.
     */
    private boolean animating;

    private UpNextPagerAdapter adapter;

    private ViewPager viewPager;

    /**
     * hasFinished, wasCancelled and wasObsoleted are the end states; while any is true, ticks,
     * page-0 cancels and hideUpNext have no effect, and only showUpNext clears them.
     */
    private boolean hasFinished;

    private boolean isAttached;

    /**
     * Wall-clock milliseconds when showUpNext was last called.
     */
    private long timerStarted;

    private long duration;

    private UpNextRemainingTimeProvider remainingTimeProvider;

    private int spacingRight;

    /**
     * Prevents posting the tick twice; stopTimer clears it and removes the pending tick.
     */
    private boolean timerActive;

    private Runnable timerAction;

    private boolean wasCancelled;

    private boolean wasObsoleted;

    private List<UpNextListener> listeners = new ArrayList<>();

    private List<UpNextTimerListener> timerListeners = new ArrayList<>();

    public UpNextView(Context context) {
        this(context, null, 0);
    }

    public UpNextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpNextView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(context, attrs, defStyleAttr);
        initPager(context);

        // Starts in the outdated state so no countdown runs and a swipe to page 0 reports no
        // cancel until showUpNext is called.
        wasObsoleted = true;

        timerAction = new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();

                // Example: with duration 10000 started at 1000, a tick at 4500 gives 6500 ms
                // remaining.
                long remaining = duration + timerStarted - now;

                triggerRemainingTime(remaining);

                // Reschedules only while active, so stopTimer ends the loop even from inside a
                // running tick.
                if(timerActive) {
                    postDelayed(timerAction, HALF_SECOND_IN_MILLIS);
                }
            }
        };
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.UpNextView, defStyleAttr, 0);
        spacingRight = a.getDimensionPixelSize(R.styleable.UpNextView_spacingRight, 0);
        a.recycle();
    }

    private void initPager(Context context) {
        viewPager = new UpNextViewPager(context);

        adapter = new UpNextPagerAdapter(getContext());
        adapter.setSpacingRight(spacingRight);
        adapter.setOnFabClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before moving to page 0 so the resulting page change is not reported as a
                // cancel.
                hasFinished = true;
                stopTimer();

                viewPager.setCurrentItem(0, true);
                dispatchOnFabClick();
            }
        });

        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Any non-idle state, dragging or settling, counts as animating.
                animating = state != ViewPager.SCROLL_STATE_IDLE;

                if(!animating && viewPager.getCurrentItem() == 0) {
                    viewPager.setVisibility(GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                if(position == 0) {
                    // A swipe back to page 0 during a countdown is a cancel; programmatic moves
                    // after an end state are filtered out by the flags.
                    if(!hasFinished && !wasObsoleted && !wasCancelled) {
                        wasCancelled = true;
                        stopTimer();

                        viewPager.setCurrentItem(0, true);

                        dispatchOnCancelled();
                    }

                    // If still scrolling, hiding is left to onPageScrollStateChanged once it goes
                    // idle.
                    if(!animating) {
                        viewPager.setVisibility(GONE);
                    }
                }
            }
        });

        // Invisible keeps the layout space until showUpNext makes it visible.
        viewPager.setVisibility(INVISIBLE);

        int width = context.getResources().getDimensionPixelOffset(R.dimen.smart_lib_up_next_width);

        // Width comes from a dimension resource; height wraps the tallest page, as measured by
        // UpNextViewPager.
        addView(viewPager, width, LayoutParams.WRAP_CONTENT);
    }

    private void startTimer() {
        // Ticks run only while attached; onAttachedToWindow starts them later if a countdown is
        // pending.
        if(!isAttached || timerActive) {
            return;
        }

        timerActive = true;
        postDelayed(timerAction, HALF_SECOND_IN_MILLIS);
    }

    private void stopTimer() {
        if(!timerActive) {
            return;
        }

        timerActive = false;
        removeCallbacks(timerAction);
    }

    private void triggerRemainingTime(long remaining) {
        if(hasFinished || wasObsoleted || wasCancelled) {
            return;
        }

        if(remainingTimeProvider != null) {
            // A provider overrides the clock-based value entirely.
            remaining = remainingTimeProvider.getRemainingMilliseconds();
        }

        // Zero or negative ends the countdown as finished; the card shows 0 and timer listeners
        // get 0.
        if(remaining <= 0) {
            adapter.setRemainingTime(0);

            hasFinished = true;
            stopTimer();

            viewPager.setCurrentItem(0, true);

            dispatchOnFinished();
            dispatchOnTimeUpdate(0);
        } else {
            // More than the full duration is only possible from the provider or when the clock
            // moves backwards, and marks the countdown outdated.
            if (remaining > duration) {
                wasObsoleted = true;
                stopTimer();

                viewPager.setCurrentItem(0, true);

                dispatchOnOutdated();
            } else {
                // Card shows truncated whole seconds, so 6500 ms shows 6.
                adapter.setRemainingTime((int) (remaining / 1000L));
            }

            // Timer listeners get milliseconds in both branches, including the outdated one.
            dispatchOnTimeUpdate(remaining);
        }
    }

    /**
     * Duplicates are allowed and are notified once per addition; remove deletes only the first
     * occurrence.
     */
    public void addUpNextListener(UpNextListener listener) {
        listeners.add(listener);
    }

    public void addUpNextTimerListener(UpNextTimerListener listener) {
        timerListeners.add(listener);
    }

    public void dispatchOnCancelled() {
        for(UpNextListener listener : listeners) {
            listener.onUpNextCanceled();
        }
    }

    public void dispatchOnFabClick() {
        for(UpNextListener listener : listeners) {
            listener.onUpNextFabClick();
        }
    }

    public void dispatchOnFinished() {
        for(UpNextListener listener : listeners) {
            listener.onUpNextFinished();
        }
    }

    public void dispatchOnOutdated() {
        for(UpNextListener listener : listeners) {
            listener.onUpNextOutdated();
        }
    }

    public void dispatchOnStarted() {
        for(UpNextListener listener : listeners) {
            listener.onUpNextStarted();
        }
    }

    public void dispatchOnTimeUpdate(long millisUntilFinished) {
        for(UpNextTimerListener listener : timerListeners) {
            listener.onTimeUpdate(millisUntilFinished);
        }
    }

    public void hideUpNext(boolean smoothAnimation) {
        // Does nothing once the countdown has already ended in any way.
        if(hasFinished || wasCancelled || wasObsoleted) {
            return;
        }

        wasObsoleted = true;
        stopTimer();

        viewPager.setCurrentItem(0, smoothAnimation);

        dispatchOnOutdated();
    }

    /**
     * True in any end state, including before the first showUpNext since wasObsoleted starts true.
     */
    public boolean isTimerPaused() {
        return hasFinished || wasCancelled || wasObsoleted;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        isAttached = true;

        if(!hasFinished && !wasCancelled && !wasObsoleted) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        isAttached = false;

        // Flags are kept, so reattaching resumes the countdown, and time spent detached still
        // counts because remaining is derived from the wall clock.
        stopTimer();
    }

    public void removeUpNextListener(UpNextListener listener) {
        listeners.remove(listener);
    }

    public void removeUpNextTimerListener(UpNextTimerListener listener) {
        timerListeners.remove(listener);
    }

    public void setRemainingTimeProvider(UpNextRemainingTimeProvider remainingTimeProvider) {
        this.remainingTimeProvider = remainingTimeProvider;
    }

    /**
     * Can be called again to restart with a new model; flags are reset first so the immediate
     * triggerRemainingTime call is not filtered out.
     */
    public void showUpNext(UpNextModel model, long duration) {
        wasCancelled = false;
        wasObsoleted = false;
        hasFinished = false;

        this.duration = duration;

        timerStarted = System.currentTimeMillis();

        adapter.setModel(model);

        viewPager.setVisibility(VISIBLE);
        viewPager.setCurrentItem(1, true);

        startTimer();

        dispatchOnStarted();
        // Pushes the full duration at once so the card shows a count before the first tick; a
        // provider's value replaces it, and a duration of 0 or less finishes immediately.
        triggerRemainingTime(duration);
    }

    public interface UpNextRemainingTimeProvider {
        public long getRemainingMilliseconds();
    }

    public interface UpNextTimerListener {
        void onTimeUpdate(long remainingMillis);
    }

    public interface UpNextListener {
        void onUpNextCanceled();

        void onUpNextFabClick();

        void onUpNextFinished();

        void onUpNextOutdated();

        void onUpNextStarted();
    }
}
