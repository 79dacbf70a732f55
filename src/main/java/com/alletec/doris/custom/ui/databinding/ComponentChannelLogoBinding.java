/*
 * Inflates the channel logo layout, whose root is an AppCompatImageView, and exposes that one
 * image view as both the root and channelLogoImageView. The one-argument inflate creates a
 * detached view with no parent. The three-argument form can add the view to a parent.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.alletec.doris.custom.ui.R;

/**
 * A class that assists in using view binding in the channel logo.
 */
public final class ComponentChannelLogoBinding implements ViewBinding {
    /**
     * Holds the same instance as channelLogoImageView.
     */
    @NonNull
    private final AppCompatImageView rootView;

    @NonNull
    public final AppCompatImageView channelLogoImageView;

    private ComponentChannelLogoBinding(@NonNull AppCompatImageView rootView,
            @NonNull AppCompatImageView channelLogoImageView) {
        this.rootView = rootView;
        this.channelLogoImageView = channelLogoImageView;
    }

    @Override
    @NonNull
    public AppCompatImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static ComponentChannelLogoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ComponentChannelLogoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the parent only supplies layout params.
        View root = inflater.inflate(R.layout.component_channel_logo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ComponentChannelLogoBinding bind(@NonNull View rootView) {
        // Explicit null guard so a null view fails with the parameter name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The layout root must be an AppCompatImageView; any other view type fails this cast.
        AppCompatImageView channelLogoImageView = (AppCompatImageView) rootView;
        return new ComponentChannelLogoBinding(channelLogoImageView, channelLogoImageView);
    }
}
