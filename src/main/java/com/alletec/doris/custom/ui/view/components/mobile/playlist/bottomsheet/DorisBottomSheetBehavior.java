package com.alletec.doris.custom.ui.view.components.mobile.playlist.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The playlist's bottom sheet behaviour, which can be switched off: then the sheet cannot be
 * dragged (used where the playlist is not offered, e.g. in portrait).
 */
public class DorisBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public DorisBottomSheetBehavior() {
        super();
    }

    public DorisBottomSheetBehavior(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With enabled false, the sheet cannot be dragged from the moment it is made.
     */
    public DorisBottomSheetBehavior(@NonNull Context context, boolean enabled) {
        super();
        setEnabled(enabled);
    }

    /**
     * Only dragging is switched off. setState still moves the sheet.
     */
    public boolean isEnabled() {
        return isDraggable();
    }

    public void setEnabled(boolean enabled) {
        setDraggable(enabled);
    }

    /** The behaviour of a view laid out in a CoordinatorLayout with a DorisBottomSheetBehavior. */
    @NonNull
    @SuppressWarnings("unchecked")
    public static <V extends View> DorisBottomSheetBehavior<V> from(@NonNull V view) {
        // Throws IllegalArgumentException when the view is not a CoordinatorLayout child, or when
        // its behaviour is of another type, including a plain BottomSheetBehavior.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof DorisBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with DorisBottomSheetBehavior");
        }
        // The cast does not check V; the caller's type is taken as it is.
        return (DorisBottomSheetBehavior<V>) behavior;
    }
}
