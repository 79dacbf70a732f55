/*
 * Gives empty start and repeat callbacks, so subclasses only implement onAnimationEnd, as
 * DropDown.hide() does.
 */
package com.drabelix.smartlibrary.guide.helper;

import android.view.animation.Animation;

public abstract class SimpleAnimationEnd implements Animation.AnimationListener {
    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
