/*
 * Switches a two-pane LinearLayout between an uneven landscape split and an even portrait split.
 * It does this by resetting the root's weight sum and giving both panes fresh layout params with
 * matching weights; setLayoutPreferences picks which split to apply.
 */
package com.drabelix.smartlibrary.shared.helper;

import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * This class is used to change orientation preferences
 */
public class GuideScreenOrientationHelper {

    private LinearLayout rootView;
    private ViewGroup leftView;
    private ViewGroup rightView;

    public GuideScreenOrientationHelper(LinearLayout rootView, ViewGroup leftView, ViewGroup rightView) {
        this.rootView = rootView;
        this.leftView = leftView;
        this.rightView = rightView;
    }


    /**
     * Apply landscape layout weights
     */
    private void setLandscapePreferences() {
        // Weights 5 and 3 add up to this sum, so the left pane gets 5/8 of the space and the right
        // pane 3/8.
        rootView.setWeightSum(8);
        leftView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 5));
        rightView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 3));
    }

    private void setPortraitPreferences() {
        // Equal weights of 1 over a sum of 2 give each pane half.
        rootView.setWeightSum(2);
        leftView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        rightView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public void setLayoutPreferences(boolean isLandscapeMode) {
        if (isLandscapeMode) {
            setLandscapePreferences();
        } else {
            setPortraitPreferences();
        }
    }
}
