/*
 * Inflates or wraps the ad playback controls layout and exposes its play button as a field. Both
 * inflate overloads end in bind. bind looks the button up by id and builds the binding only when
 * it is found; otherwise it throws with the resource name of the missing id.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.custom.ui.R;

/**
 * A class that assists in using view binding in the Ad UI.
 */
public final class ComponentAdPlaybackControlsBinding implements ViewBinding {
    /**
     * The layout's root; bind casts the given view to RelativeLayout, so the layout root must be
     * one.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageButton buttonPlay;

    private ComponentAdPlaybackControlsBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageButton buttonPlay) {
        this.rootView = rootView;
        this.buttonPlay = buttonPlay;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ComponentAdPlaybackControlsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ComponentAdPlaybackControlsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the parent only supplies layout params; the view
        // is added by hand below when requested.
        View root = inflater.inflate(R.layout.component_ad_playback_controls, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ComponentAdPlaybackControlsBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block: a failed lookup breaks out with id still holding the id that was not
        // found, and the error message below names that id.
        missingId: {
            id = R.id.button_play;
            ImageButton buttonPlay = ViewBindings.findChildViewById(rootView, id);
            if (buttonPlay == null) {
                break missingId;
            }
            return new ComponentAdPlaybackControlsBinding((RelativeLayout) rootView, buttonPlay);
        }
        // Turns the numeric id into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
