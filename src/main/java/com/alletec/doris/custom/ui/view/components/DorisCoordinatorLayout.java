package com.alletec.doris.custom.ui.view.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * The root of the player UI: it holds the video frame, the ad view group, the player view with its
 * controls, and the views that slide over them (such as the playlist bottom sheet).
 */
public class DorisCoordinatorLayout extends CoordinatorLayout {
    /**
     * False at first, so the layout intercepts as a plain CoordinatorLayout until told otherwise.
     */
    private boolean interceptingTouchEventsDisabled;

    public DorisCoordinatorLayout(@NonNull Context context) {
        super(context);
    }

    public DorisCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While disabled, this layout (and its children's behaviours, such as the bottom sheet's drag)
     * takes no touch away from the child it goes to, e.g. an overlay that handles its own.
     */
    public void disableInterceptingTouchEvents(boolean disable) {
        interceptingTouchEventsDisabled = disable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, false is returned without asking CoordinatorLayout. Its behaviours then
        // never get the gesture, and every touch stays with the child.
        return !interceptingTouchEventsDisabled && super.onInterceptTouchEvent(ev);
    }
}
