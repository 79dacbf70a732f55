/*
 * Inflates the controls overlay layout and binds three child views from it: center, bottom
 * gradient and top gradient. bind looks them up in that order inside one labelled block, setting
 * id before each lookup. The first view not found stops the search, and the error names only that
 * one. On success the root is cast to RelativeLayout and wrapped with the three views.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.custom.ui.R;

/**
 * A class that assists in using view binding in the controls overlay.
 */
public final class ComponentControlsOverlayBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed as plain View, so the layout may use any view class for these three ids.
     */
    @NonNull
    public final View center;

    @NonNull
    public final View gradientBottom;

    @NonNull
    public final View gradientTop;

    private ComponentControlsOverlayBinding(@NonNull RelativeLayout rootView,
            @NonNull View center, @NonNull View gradientBottom, @NonNull View gradientTop) {
        this.rootView = rootView;
        this.center = center;
        this.gradientBottom = gradientBottom;
        this.gradientTop = gradientTop;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ComponentControlsOverlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ComponentControlsOverlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params only; the view is added to it below when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.component_controls_overlay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ComponentControlsOverlayBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks here with id naming that view; for example, if center is found
        // but gradient_bottom is not, id is gradient_bottom and gradient_top is never searched.
        missingId: {
            id = R.id.center;
            View center = ViewBindings.findChildViewById(rootView, id);
            if (center == null) {
                break missingId;
            }

            id = R.id.gradient_bottom;
            View gradientBottom = ViewBindings.findChildViewById(rootView, id);
            if (gradientBottom == null) {
                break missingId;
            }

            id = R.id.gradient_top;
            View gradientTop = ViewBindings.findChildViewById(rootView, id);
            if (gradientTop == null) {
                break missingId;
            }

            // Reached only when all three lookups succeeded; the root must be a RelativeLayout for
            // this cast.
            return new ComponentControlsOverlayBinding((RelativeLayout) rootView, center,
                    gradientBottom, gradientTop);
        }
        // Turns the id of the first missing view into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
