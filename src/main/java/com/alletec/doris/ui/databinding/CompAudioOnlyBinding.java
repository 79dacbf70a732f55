/*
 * Wraps the audio-only layout: inflate turns the layout into a view tree, then bind looks up three
 * required children by ID and keeps them as fields next to the root FrameLayout. A missing child
 * stops the lookup and raises NullPointerException naming that child's resource ID.
 */
package com.alletec.doris.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.ui.R;

public final class CompAudioOnlyBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView audioOnlyBackground;

    @NonNull
    public final LinearLayout audioOnlyContainer;

    @NonNull
    public final TextView audioOnlyTextLabel;

    private CompAudioOnlyBinding(@NonNull FrameLayout rootView, @NonNull ImageView audioOnlyBackground,
                                 @NonNull LinearLayout audioOnlyContainer, @NonNull TextView audioOnlyTextLabel) {
        this.rootView = rootView;
        this.audioOnlyBackground = audioOnlyBackground;
        this.audioOnlyContainer = audioOnlyContainer;
        this.audioOnlyTextLabel = audioOnlyTextLabel;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CompAudioOnlyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CompAudioOnlyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Inflates without attaching, so parent (when given) only supplies layout params;
        // attaching is done separately below. With attachToParent true and parent null, addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.comp_audio_only, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CompAudioOnlyBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so breaking out of this labeled block leaves id
        // holding the first child that was not found; the order of the lookups decides which ID
        // the error names when several are absent.
        missingId:
        {
            id = R.id.audioOnlyBackground;
            ImageView audioOnlyBackground = ViewBindings.findChildViewById(rootView, id);
            if (audioOnlyBackground == null) {
                break missingId;
            }

            id = R.id.audioOnlyContainer;
            LinearLayout audioOnlyContainer = ViewBindings.findChildViewById(rootView, id);
            if (audioOnlyContainer == null) {
                break missingId;
            }

            id = R.id.audioOnlyTextLabel;
            TextView audioOnlyTextLabel = ViewBindings.findChildViewById(rootView, id);
            if (audioOnlyTextLabel == null) {
                break missingId;
            }

            // The cast requires the root to be a FrameLayout; any other root view type throws
            // ClassCastException here.
            return new CompAudioOnlyBinding((FrameLayout) rootView, audioOnlyBackground, audioOnlyContainer,
                    audioOnlyTextLabel);
        }
        // getResourceName turns the int ID into its full resource name for the message, in the
        // form package:id/entryName.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
