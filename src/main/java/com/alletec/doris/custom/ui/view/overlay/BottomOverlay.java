/*
 * Wraps one content view in a full-width panel whose height is derived from the screen width, and
 * slides it vertically when shown or hidden. The content view is added as the only child at
 * construction and gets its onShow or onHide call right after each slide animation is started. The
 * callback runs when the show animation starts, but only when the hide animation ends. screenWidth
 * and screenHeight come from BaseOverlay.
 */
package com.alletec.doris.custom.ui.view.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import com.alletec.doris.custom.ui.view.overlay.base.BaseOverlay;
import com.alletec.doris.custom.ui.view.overlay.base.IOverlayContentView;

import java.util.Collections;
import java.util.List;

public class BottomOverlay extends BaseOverlay {

    private final IOverlayContentView overlayContentView;
    /**
     * Height of the panel and the Y it animates to. It is computed from the shared static
     * SideOverlay.RATIO_WIDTH, so it depends on which SideOverlay constructor ran last before this
     * one.
     */
    public int targetHeight;

    public BottomOverlay(IOverlayContentView overlayContentView) {
        super(overlayContentView.getAsView().getContext());
        this.overlayContentView = overlayContentView;

        addView(overlayContentView.getAsView());

        initLayoutParams();
    }

    public void initLayoutParams(){
        // Uses a 16:9 height for the part of the screen width that a side panel leaves free. With
        // screenWidth 1920 and ratio 0.35, that is 1920 × 0.65 × 9 / 16 = 702.
        targetHeight = (int) ((screenWidth * (1.0f - SideOverlay.RATIO_WIDTH) * 9.0f) / 16.0f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, targetHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(params);
    }

    @Override
    public void show(Runnable callback) {
        // Over 300 ms, moves Y from screenHeight to targetHeight. The view is made VISIBLE and the
        // callback runs as soon as the animation starts.
        ValueAnimator va = ValueAnimator.ofFloat(screenHeight, targetHeight);
        va.setDuration(300);
        va.addUpdateListener(animation -> setY((float) animation.getAnimatedValue()));
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setVisibility(View.VISIBLE);
                callback.run();
            }
        });
        va.start();

        overlayContentView.onShow();
    }

    @Override
    public void hide(Runnable callback) {
        // The reverse of show. The view becomes GONE and the callback runs only at the end of the
        // animation, so the panel stays visible while it slides.
        ValueAnimator va = ValueAnimator.ofFloat(targetHeight, screenHeight);
        va.setDuration(300);
        va.addUpdateListener(animation -> setY((float) animation.getAnimatedValue()));
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(View.GONE);
                callback.run();
            }
        });
        va.start();

        overlayContentView.onHide();
    }

    @Override
    public List<IOverlayContentView> getContentViews() {
        return Collections.singletonList(overlayContentView);
    }

    @Override
    public Type getType() {
        return Type.BOTTOM;
    }
}
