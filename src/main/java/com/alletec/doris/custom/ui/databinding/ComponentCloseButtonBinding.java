/*
 * Inflates the close button layout into a required parent and finds the close ImageButton among
 * that parent's descendants. The parent becomes the binding's root. If the button id is not found,
 * bind throws and names the missing resource.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.custom.ui.R;

/**
 * A class that assists in using view binding in the close button.
 */
public final class ComponentCloseButtonBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageButton buttonClose;

    private ComponentCloseButtonBinding(@NonNull View rootView, @NonNull ImageButton buttonClose) {
        this.rootView = rootView;
        this.buttonClose = buttonClose;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ComponentCloseButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // A parent must be given because the layout is added into it and then bound in place of an
        // inflated root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Attaches to parent; the button is then looked up from parent.
        inflater.inflate(R.layout.component_close_button, parent);
        return bind(parent);
    }

    @NonNull
    public static ComponentCloseButtonBinding bind(@NonNull View rootView) {
        int id;
        // Break target for a failed lookup; id still holds the button id for the error text.
        missingId: {
            id = R.id.button_close;
            ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
            if (buttonClose == null) {
                break missingId;
            }

            return new ComponentCloseButtonBinding(rootView, buttonClose);
        }
        // Resolves the id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
