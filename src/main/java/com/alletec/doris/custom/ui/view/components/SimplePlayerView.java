/*
 * Builds its whole view tree in the constructor. The video frame and the ad view group are added
 * straight to the given root, and then this view itself, so constructing the view is enough to
 * place everything, and it must be done once per root. Later calls only adjust what was built: the
 * aspect ratio goes to the frame, subtitle cues go to the subtitle view, and the secondary surface
 * is created on first request. As an AdViewProvider it hands ad code the ad view group and reports
 * no overlay views.
 */
package com.alletec.doris.custom.ui.view.components;

import android.graphics.Color;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.AdOverlayInfo;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.text.Cue;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.SubtitleView;

import java.util.Collections;
import java.util.List;

/**
 * The player's surface and what lies on it, laid into the root layout it is given: the video frame
 * (surface, shutter, subtitles) and the ad view group as children of the root, then this view, the
 * layer that the UI components are put into.
 */
public class SimplePlayerView extends ConstraintLayout implements AdViewProvider {
    private final DorisCoordinatorLayout coordinatorLayout;

    private final AspectRatioFrameLayout contentFrame;
    private final SurfaceView surfaceView;
    private final View shutterView;
    private final SubtitleView subtitleView;
    private final FrameLayout adViewGroup;

    @Nullable
    private SurfaceView secondarySurfaceView;

    public SimplePlayerView(@NonNull DorisCoordinatorLayout rootView) {
        super(rootView.getContext());
        this.coordinatorLayout = rootView;

        contentFrame = new AspectRatioFrameLayout(getContext());
        // FIT keeps the video's aspect ratio inside the root and leaves bars on the sides that
        // don't match.
        contentFrame.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        surfaceView = new SurfaceView(getContext());
        // Children of the frame stack in the order they are added: the surface at the bottom, the
        // black shutter over it covering the picture while visible, and the subtitles on top.
        contentFrame.addView(surfaceView, matchParent());
        shutterView = new View(getContext());
        shutterView.setBackgroundColor(Color.BLACK);
        contentFrame.addView(shutterView, matchParent());
        subtitleView = new SubtitleView(getContext());
        subtitleView.setUserDefaultStyle();
        subtitleView.setUserDefaultTextSize();
        contentFrame.addView(subtitleView, matchParent());
        // Added to the root before the ad view group and this view, so the frame is drawn under
        // both.
        rootView.addView(contentFrame, centered());

        adViewGroup = new FrameLayout(getContext());
        rootView.addView(adViewGroup, centered());

        rootView.addView(this, centered());
    }

    /** The layout this view and the video frame were put into. */
    @Override
    public DorisCoordinatorLayout getRootView() {
        // Unlike View.getRootView, which walks up to the topmost view, this returns the layout
        // passed to the constructor.
        return coordinatorLayout;
    }

    public AspectRatioFrameLayout getContentFrame() {
        return contentFrame;
    }

    /**
     * Returns the same object as getContentFrame.
     */
    public AspectRatioFrameLayout getAspectRatioFrameLayout() {
        return contentFrame;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public View getShutterView() {
        return shutterView;
    }

    public SubtitleView getSubtitleView() {
        return subtitleView;
    }

    @Override
    public FrameLayout getAdViewGroup() {
        return adViewGroup;
    }

    /**
     * A second surface behind the main one, made on first use, for a second player (live ads played
     * beside the content).
     */
    public SurfaceView getSecondarySurfaceView() {
        if (secondarySurfaceView == null) {
            secondarySurfaceView = new SurfaceView(getContext());
            // Index 0 puts it under the main surface, the shutter and the subtitles.
            contentFrame.addView(secondarySurfaceView, 0, matchParent());
        }
        return secondarySurfaceView;
    }

    public void setAspectRatio(float aspectRatio) {
        contentFrame.setAspectRatio(aspectRatio);
    }

    public void showCues(@Nullable List<Cue> cues) {
        subtitleView.setCues(cues);
    }

    @NonNull
    @Override
    public List<AdOverlayInfo> getAdOverlayInfos() {
        return Collections.emptyList();
    }

    private static FrameLayout.LayoutParams matchParent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private static androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams centered() {
        androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams params =
                new androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = android.view.Gravity.CENTER;
        return params;
    }
}
