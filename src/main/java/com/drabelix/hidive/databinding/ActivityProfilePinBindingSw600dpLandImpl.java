package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of the tablet landscape variant of activity_profile_pin, which has the same views and bindings.
 */
public class ActivityProfilePinBindingSw600dpLandImpl extends ActivityProfilePinBindingImpl {

    /**
     * Adds nothing: slots, flags and binding order all come from ActivityProfilePinBindingImpl, so
     * view indices must match.
     */
    public ActivityProfilePinBindingSw600dpLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
