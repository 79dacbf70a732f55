/*
 * Inflates the cast state layout, whose root is itself a TextView, and exposes that view both as
 * the root and as textViewState. Both inflate overloads pass through bind, which only casts the
 * root.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alletec.doris.custom.ui.R;

/**
 * A class that assists in using view binding in the cast state.
 */
public final class ComponentCastStateBinding implements ViewBinding {
    /**
     * Same object as textViewState; the layout consists of the single text view.
     */
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView textViewState;

    private ComponentCastStateBinding(@NonNull TextView rootView,
            @NonNull TextView textViewState) {
        this.rootView = rootView;
        this.textViewState = textViewState;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ComponentCastStateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ComponentCastStateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached here; with attachToParent true the view is added to parent afterwards.
        View root = inflater.inflate(R.layout.component_cast_state, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ComponentCastStateBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast requires the layout root to be a TextView, or a ClassCastException is thrown.
        TextView textViewState = (TextView) rootView;
        // Passed twice because the root and the state view are the same view.
        return new ComponentCastStateBinding(textViewState, textViewState);
    }
}
