/*
 * Wraps the inflated mini controller layout in a ViewBinding that exposes only its root view.
 * inflate builds the view and hands it to bind, which stores it for getRoot and rejects a null
 * root.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drabelix.hidive.R;

public final class FragmentMiniControllerBinding implements ViewBinding {

    @NonNull private final View rootView;

    private FragmentMiniControllerBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static FragmentMiniControllerBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new FragmentMiniControllerBinding(rootView);
    }

    @NonNull
    public static FragmentMiniControllerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMiniControllerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the parent can still supply layout params, then adds
        // the view itself. parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_mini_controller, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
