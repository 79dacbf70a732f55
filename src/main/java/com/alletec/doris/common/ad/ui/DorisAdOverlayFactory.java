package com.alletec.doris.common.ad.ui;

import android.view.ViewGroup;

/**
 * Makes the ad overlays and puts each, filling it, into the view group that hosts it.
 */
public final class DorisAdOverlayFactory {
    /**
     * Holds static helpers only, so it is never instantiated.
     */
    private DorisAdOverlayFactory() {
    }

    /** The linear ad overlay (countdown, skip, learn more, ad choices) over the ad view group. */
    public static DorisAdOverlayView createAdOverlayView(ViewGroup group) {
        return createAdOverlayView(group, true);
    }

    /** The same, added to the group only when {@code attach} is true. */
    public static DorisAdOverlayView createAdOverlayView(ViewGroup group, boolean attach) {
        DorisAdOverlayView view = new DorisAdOverlayView(group);
        if (attach) {
            group.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    /** The overlay that shows a non-linear (pause) ad. */
    public static DorisNonLinearAdOverlayView createNonLinearAdOverlayView(ViewGroup group) {
        // Always attached; unlike the linear overlay, this one has no detached variant.
        DorisNonLinearAdOverlayView view = new DorisNonLinearAdOverlayView(group.getContext());
        group.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
