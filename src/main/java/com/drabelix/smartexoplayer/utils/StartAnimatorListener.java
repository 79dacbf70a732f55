package com.drabelix.smartexoplayer.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener that only acts when the animation starts.
 */
public abstract class StartAnimatorListener extends AnimatorListenerAdapter {

    /**
     * Abstract so subclasses must handle the start; the other callbacks do nothing.
     */
    @Override
    public abstract void onAnimationStart(Animator animation);
}
