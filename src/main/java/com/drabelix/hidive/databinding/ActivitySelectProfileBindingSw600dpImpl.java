package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of the tablet variant of activity_select_profile, which has the same views and bindings.
 */
public class ActivitySelectProfileBindingSw600dpImpl extends ActivitySelectProfileBindingImpl {

    /**
     * Adds nothing: slots, flags and binding order all come from ActivitySelectProfileBindingImpl,
     * so view indices must match.
     */
    public ActivitySelectProfileBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
