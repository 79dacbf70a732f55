/*
 * Inflates the audio-only label layout straight into a required parent and finds its label text
 * view. The layout is added to the parent rather than returned as its own root. The binding's root
 * is therefore the parent itself, and the label is searched among the parent's descendants.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.custom.ui.R;

/**
 * A class that assists in using view binding in the audio label layout.
 */
public final class ComponentAudioLabelBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView audioOnlyTextLabel;

    private ComponentAudioLabelBinding(@NonNull View rootView, @NonNull TextView audioOnlyTextLabel) {
        this.rootView = rootView;
        this.audioOnlyTextLabel = audioOnlyTextLabel;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ComponentAudioLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // A parent is required because the layout is attached directly to it; this class has no
        // inflate overload without one.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to parent, and the parent, not the inflated view, is
        // then bound.
        inflater.inflate(R.layout.component_audio_label, parent);
        return bind(parent);
    }

    @NonNull
    public static ComponentAudioLabelBinding bind(@NonNull View rootView) {
        int id;
        // Break target, reached only when the label lookup fails, with id still set to the label's
        // id.
        missingId: {
            id = R.id.audioOnlyTextLabel;
            TextView audioOnlyTextLabel = ViewBindings.findChildViewById(rootView, id);
            if (audioOnlyTextLabel == null) {
                break missingId;
            }

            // When called from inflate, rootView here is the parent passed to inflate.
            return new ComponentAudioLabelBinding(rootView, audioOnlyTextLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
