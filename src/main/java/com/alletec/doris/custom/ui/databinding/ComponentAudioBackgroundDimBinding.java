/*
 * Inflates the audio background dim layout and wraps its root, which is the only view it exposes.
 * No child lookups are done, so bind succeeds for any non-null view that is a RelativeLayout.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alletec.doris.custom.ui.R;

/**
 * A class that assists in using view binding in the audio background dim layout.
 */
public final class ComponentAudioBackgroundDimBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private ComponentAudioBackgroundDimBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ComponentAudioBackgroundDimBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ComponentAudioBackgroundDimBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed for layout params only; attaching is done separately when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.component_audio_background_dim, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ComponentAudioBackgroundDimBinding bind(@NonNull View rootView) {
        // Explicit check despite the annotation, so a null root fails here with the parameter name
        // rather than at a later call on the view.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view is not a RelativeLayout.
        return new ComponentAudioBackgroundDimBinding((RelativeLayout)rootView);
    }
}
