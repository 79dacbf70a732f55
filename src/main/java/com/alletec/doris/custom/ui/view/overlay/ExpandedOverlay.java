/*
 * Builds a split layout over the player: the video surface shrinks toward one corner, a
 * SideOverlay fills the freed strip on the side, and a BottomOverlay fills the space under the
 * scaled video. show first records where contentFrame sits, then runs two animators together: a
 * 200 ms shift of contentFrame and a 300 ms width sweep. On each frame of the sweep, the bottom
 * panel is resized, and the side panel, the bottom panel and the surface scale are placed on the
 * next loop pass. hide reuses the offset and pivot rule from show, so show must run first. Both
 * children are only made visible or GONE; this container itself is not animated.
 */
package com.alletec.doris.custom.ui.view.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.alletec.doris.custom.ui.view.overlay.base.BaseOverlay;
import com.alletec.doris.custom.ui.view.overlay.base.IOverlayContentView;

import java.util.Arrays;
import java.util.List;

public class ExpandedOverlay extends BaseOverlay {

    private final View contentFrame;
    private final IOverlayContentView sideOverlayContentView;
    private final IOverlayContentView bottomOverlayContentView;

    private final BottomOverlay bottomOverlay;
    private final SideOverlay sideOverlay;

    /**
     * The contentFrame X seen at the start of show. hide animates back to it and uses it again to
     * choose the pivot.
     */
    private float originalContentFrameOffset;

    private final View surfaceView;
    public ExpandedOverlay(
            View contentFrame,
            View surfaceView,
            IOverlayContentView sideOverlayContentView,
            IOverlayContentView bottomOverlayContentView,
            boolean isRtl
    ) {
        super(contentFrame.getContext());

        this.contentFrame = contentFrame;
        this.surfaceView = surfaceView;

        // A (0,0) pivot makes any later scale shrink the surface toward its top-left corner.
        surfaceView.setPivotX(0);
        surfaceView.setPivotY(0);

        this.sideOverlayContentView = sideOverlayContentView;
        this.bottomOverlayContentView = bottomOverlayContentView;

        bottomOverlay = new BottomOverlay(bottomOverlayContentView);
        // The 0.35 ratio is also written to the static SideOverlay.RATIO_WIDTH, so the width
        // expressions below read 0.35. The BottomOverlay built just before computed its height
        // from the value the static held earlier.
        sideOverlay = new SideOverlay(sideOverlayContentView, 0.35f, isRtl);

        addView(bottomOverlay);
        addView(sideOverlay);

        initLayoutParams();
    }

    public void initLayoutParams(){
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void show(Runnable callback) {
        originalContentFrameOffset = contentFrame.getX();

        float startOffset, targetOffset;

        // Only when the frame is not shifted and the surface height differs from the screen
        // height, the pivot moves to half the height difference and the frame slides by half the
        // width change. For example, on a 1920×1200 screen: fullH = 1248/1200 × 9/16 × 1920 =
        // 1123.2, originalW = 1248, deltaW = 124.8, so the frame moves to X 62.4. On a 16:9
        // screen, fullH equals originalW and the target is 0.
        if (originalContentFrameOffset == 0 && surfaceView.getHeight() != screenHeight){
            surfaceView.setPivotX(0);
            surfaceView.setPivotY((surfaceView.getHeight() - screenHeight) / 2f);
            startOffset = originalContentFrameOffset;

            float fullH = (screenWidth * (1.0f - SideOverlay.RATIO_WIDTH))/screenHeight * 9.0f / 16.0f * screenWidth;
            float originalW = (1.0f - SideOverlay.RATIO_WIDTH) * screenWidth;
            float deltaW = (fullH - originalW) * -1.0f;

            targetOffset = deltaW/2.0f;
        } else {
            surfaceView.setPivotX(0);
            surfaceView.setPivotY(0);
            startOffset = originalContentFrameOffset;
            targetOffset = 0;
        }

        ValueAnimator offsetValueAnimator = ValueAnimator.ofFloat(startOffset, targetOffset);
        offsetValueAnimator.setDuration(200);
        offsetValueAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            contentFrame.setX(value);
        });
        offsetValueAnimator.start();

        // Sweeps the side panel's left edge from screenWidth to the free width, for example 1920
        // to 1248. The height h is the 16:9 height for that width, which is 702 at the end.
        ValueAnimator va = ValueAnimator.ofFloat(screenWidth, screenWidth * (1.0f - SideOverlay.RATIO_WIDTH));
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.setDuration(300);
        va.addUpdateListener(animation -> {
            float w = (float) animation.getAnimatedValue();
            float h = (9.0f * w) / 16.0f;
            bottomOverlay.getLayoutParams().width = (int) w;
            bottomOverlay.requestLayout();
            // Runs after the requested relayout, so the positions match the new bottom width. The
            // surface scale is h/screenHeight, for example 702/1080 = 0.65, and is capped at 1 so
            // the surface never grows.
            bottomOverlay.post(() -> {
                sideOverlay.setX((int)w);
                bottomOverlay.setY(h);

                float scale = h/screenHeight;
                if(scale > 1){
                    scale = 1;
                }

                surfaceView.setScaleX(scale);
                surfaceView.setScaleY(scale);
            });
        });

        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                sideOverlay.setVisibility(View.VISIBLE);
                bottomOverlay.setVisibility(View.VISIBLE);
                callback.run();
            }
        });

        va.start();

        // The content views are told right after the animators start, not when the animations
        // finish.
        sideOverlayContentView.onShow();
        bottomOverlayContentView.onShow();
    }

    @Override
    public void hide(Runnable callback) {
        // Repeats the pivot choice from show so the surface grows back around the same point it
        // shrank toward.
        if (originalContentFrameOffset == 0 && surfaceView.getHeight() != screenHeight){
            surfaceView.setPivotX(0);
            surfaceView.setPivotY((surfaceView.getHeight() - screenHeight) / 2f);
        } else {
            surfaceView.setPivotX(0);
            surfaceView.setPivotY(0);
        }

        // Animates from wherever the frame is now, so a hide during an unfinished show stays
        // continuous.
        ValueAnimator offsetValueAnimator = ValueAnimator.ofFloat(contentFrame.getX(), originalContentFrameOffset);
        offsetValueAnimator.setDuration(200);
        offsetValueAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            contentFrame.setX(value);
        });
        offsetValueAnimator.start();

        // The same per-frame layout as show, run in reverse, so the scale returns toward
        // h/screenHeight = 1 at full width.
        ValueAnimator va = ValueAnimator.ofFloat(screenWidth * (1.0f - SideOverlay.RATIO_WIDTH), screenWidth);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.setDuration(300);
        va.addUpdateListener(animation -> {
            float w = (float) animation.getAnimatedValue();
            float h = (9.0f * w) / 16.0f;
            bottomOverlay.getLayoutParams().width = (int) w;
            bottomOverlay.requestLayout();
            bottomOverlay.post(() -> {
                sideOverlay.setX((int)w);
                bottomOverlay.setY(h);

                float scale = h/screenHeight;
                if(scale > 1){
                    scale = 1;
                }

                surfaceView.setScaleX(scale);
                surfaceView.setScaleY(scale);
            });
        });

        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                sideOverlay.setVisibility(View.GONE);
                bottomOverlay.setVisibility(View.GONE);
                callback.run();
            }
        });
        va.start();

        sideOverlayContentView.onHide();
        bottomOverlayContentView.onHide();
    }

    /**
     * Skips animations. It resets translationX and the scale directly, and runs the callback at
     * once without calling the content views' onHide.
     */
    @Override
    public void hideImmediately(Runnable runnable) {
        sideOverlay.setVisibility(View.GONE);
        bottomOverlay.setVisibility(View.GONE);
        contentFrame.setTranslationX(0);
        surfaceView.setScaleX(1);
        surfaceView.setScaleY(1);
        runnable.run();
    }

    @Override
    public void setOnCloseListener(OnCloseListener onCloseListener) {
        // Only the side panel has a close button, so the listener is forwarded to it.
        sideOverlay.setOnCloseListener(onCloseListener);
    }

    @Override
    public List<IOverlayContentView> getContentViews() {
        return Arrays.asList(sideOverlayContentView, bottomOverlayContentView);
    }

    @Override
    public Type getType() {
        return Type.EXPANDED;
    }
}
