/*
 * Picks and applies a row view's background colour from the shared style palette, and fades from
 * the colour last used at that row position to the new one. Without a selection, or when not in
 * phone mode, rows alternate between two palette colours. In phone mode with a selection, the
 * selected row uses the primary colour and every other row uses the plain background colour. The
 * helper remembers the last colour for each position and keeps at most one running fade per view,
 * so a new call replaces any fade still running on that view.
 */
package com.drabelix.smartlibrary.guide.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.util.SparseArray;
import android.view.View;

import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

import java.util.HashMap;
import java.util.Map;

public class ChannelBackgroundColorHelper {
    /**
     * Keyed by adapter position, not by view. The first call for a position has no entry, so it
     * sets the colour at once without animating.
     */
    private SparseArray<Integer> oldColors = new SparseArray<>();
    private final Map<View, ValueAnimator> animators = new HashMap<>();
    private boolean smartPhone;

    public ChannelBackgroundColorHelper(boolean smartPhone) {
        this.smartPhone = smartPhone;
    }

    private int getBackgroundColor(int position) {
        // Even positions get secondary and odd positions get primary. For example, 3 & 1 = 1, so
        // position 3 is primary.
        return (position & 1) == 0 ?
                SmartStyleManager.getInstance().getColourPalette().getSecondary() :
                SmartStyleManager.getInstance().getColourPalette().getPrimary();
    }

    private int getColor(int position, int selectedPosition) {
        // A selectedPosition of -1 means nothing is selected, and the alternating colours are used
        // even in phone mode.
        return selectedPosition != -1 && smartPhone ? getSelectedColor(position, selectedPosition) : getBackgroundColor(position);
    }

    private int getSelectedColor(int position, int selectedPosition) {
        return position == selectedPosition ?
                SmartStyleManager.getInstance().getColourPalette().getPrimary() :
                SmartStyleManager.getInstance().getColourPalette().getBackground();
    }

    public void setBackgroundColor(View view, int position, int selectedPosition) {
        int color = getColor(position, selectedPosition);
        // Cancels the previous fade before starting a new one, so two animators never write
        // colours to the same recycled view.
        ValueAnimator running = animators.remove(view);
        if (running != null) {
            running.cancel();
        }
        if (oldColors.get(position) != null) {
            int oldColor = oldColors.get(position);
            ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), oldColor, color);
            animator.setDuration(150);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    view.setBackgroundColor((int) animator.getAnimatedValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removes the entry only if the map still holds this animator, so an animator
                    // that ends after being replaced cannot drop the newer one stored for the
                    // view.
                    if (animators.get(view) == animation) {
                        animators.remove(view);
                    }
                }
            });
            animators.put(view, animator);
            animator.start();
        } else {
            view.setBackgroundColor(color);
        }
        // Stores the target colour even while a fade is running, so the next fade at this position
        // starts from the target colour, not from the colour shown mid-fade.
        oldColors.put(position, color);
    }
}
