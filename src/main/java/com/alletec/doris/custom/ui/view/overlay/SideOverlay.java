/*
 * Shows a content view in a full-height panel that takes ratioWidth of the screen width, aligned
 * to the parent's end, with a close button on top. show and hide slide the panel horizontally over
 * 300 ms, and the direction depends on isRtl. The running hide animator is kept so a new show can
 * cancel it. Pressing the close button calls the inherited onCloseListener, if one is set. The
 * constructor also writes the ratio into a static that BottomOverlay and ExpandedOverlay read.
 */
package com.alletec.doris.custom.ui.view.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.alletec.doris.custom.ui.R;
import com.alletec.doris.custom.ui.view.overlay.base.BaseOverlay;
import com.alletec.doris.custom.ui.view.overlay.base.IOverlayContentView;

import java.util.Collections;
import java.util.List;

public class SideOverlay extends BaseOverlay {

    /**
     * Static and shared by every overlay. Each SideOverlay constructor overwrites it, and other
     * classes read it to size the space beside the panel, so its value is whatever ratio was
     * passed most recently.
     */
    public static float RATIO_WIDTH = 0.48f;

    private final boolean isRtl;

    private final float ratioWidth;

    private ValueAnimator hideAnimator;

    private final IOverlayContentView overlayContentView;

    public SideOverlay(IOverlayContentView overlayContentView, float ratioWidth, boolean isRtl) {
        super(overlayContentView.getAsView().getContext());
        this.overlayContentView = overlayContentView;
        this.isRtl = isRtl;

        RATIO_WIDTH = ratioWidth;
        this.ratioWidth = ratioWidth;

        addView(overlayContentView.getAsView());
        addCloseButton();

        initLayoutParams();
    }

    public void initLayoutParams(){

        // The panel width is a fraction of the screen width, for example 1920 × 0.35 = 672 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (screenWidth * ratioWidth), RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        setLayoutParams(params);
    }

    @Override
    public void show(Runnable callback) {

        // The listeners are removed before cancel because cancel also fires onAnimationEnd.
        // Without this, an unfinished hide would set the panel GONE and run its old callback just
        // after this show began.
        if (hideAnimator != null) {
            hideAnimator.removeAllListeners();
            hideAnimator.cancel();
            hideAnimator = null;
        }

        // The X of the panel's left edge when it is fully shown in LTR, for example 1920 × 0.65 =
        // 1248.
        float offset = screenWidth * (1.0f - ratioWidth);

        ValueAnimator va;

        // In RTL, the panel enters from the left, moving from -offset to 0. In LTR, it enters from
        // the right edge, moving from screenWidth to offset.
        if(isRtl){
            va = ValueAnimator.ofFloat(-offset, 0);
        } else {
            va = ValueAnimator.ofFloat(screenWidth, offset);
        }

        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.setDuration(300);

        va.addUpdateListener(animation -> setX((float) animation.getAnimatedValue()));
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

        float offset = screenWidth * (1.0f - ratioWidth);

        ValueAnimator va;

        if(isRtl){
            va = ValueAnimator.ofFloat(0, -offset);
        } else {
            va = ValueAnimator.ofFloat(offset, screenWidth);
        }

        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.setDuration(300);

        va.addUpdateListener(animation -> setX((float) animation.getAnimatedValue()));
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(View.GONE);
                callback.run();
            }
        });

        // Kept so a later show can cancel it. It is not cleared when it finishes.
        hideAnimator = va;
        va.start();

        overlayContentView.onHide();
    }

    @Override
    public List<IOverlayContentView> getContentViews() {
        return Collections.singletonList(overlayContentView);
    }

    @Override
    public Type getType() {
        return Type.SIDE;
    }

    private void addCloseButton() {
        ImageButton imageButton = new ImageButton(getContext());
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);

        imageButton.setImageResource(R.drawable.ic_close);
        imageButton.setBackgroundResource(outValue.resourceId);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.START;

        // The padding is in raw pixels, not dp.
        imageButton.setPadding(24, 24, 24, 24);

        addView(imageButton, params);

        // Checks for null on each click, so a listener set after construction still takes effect.
        imageButton.setOnClickListener(v -> {
            if (onCloseListener != null){
                onCloseListener.onClose();
            }
        });
    }
}
