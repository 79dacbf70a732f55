package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of the tablet variant of activity_login, which has the same views and bindings.
 */
public class ActivityLoginBindingSw600dpImpl extends ActivityLoginBindingImpl {

    /**
     * Uses the same view slots, flags and bindings as ActivityLoginBindingImpl; only the class
     * differs.
     */
    public ActivityLoginBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
