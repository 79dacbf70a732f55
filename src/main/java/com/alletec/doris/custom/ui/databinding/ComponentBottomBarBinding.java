/*
 * Inflates the bottom bar layout into a required parent and keeps that parent as the binding's
 * root, with no child views looked up.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alletec.doris.custom.ui.R;

/**
 * A class that assists in using view binding in the bottom bar.
 */
public final class ComponentBottomBarBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private ComponentBottomBarBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ComponentBottomBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Required because the layout is attached straight to the parent, which then becomes the
        // root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Attaches the layout to parent; the returned view is not used, since parent is what gets
        // bound.
        inflater.inflate(R.layout.component_bottom_bar, parent);
        return bind(parent);
    }

    @NonNull
    public static ComponentBottomBarBinding bind(@NonNull View rootView) {
        // Fails fast on null with the parameter name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ComponentBottomBarBinding(rootView);
    }
}
