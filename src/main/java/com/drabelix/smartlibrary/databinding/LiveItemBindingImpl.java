package com.drabelix.smartlibrary.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binds one live item for the default layout. layout/live_item holds the same views, in the same
 * binding slots, as layout-sw600dp/live_item, so the bindings are those of the sw600dp variant.
 */
public class LiveItemBindingImpl extends LiveItemBindingSw600dpImpl {

    public LiveItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Adds nothing, so any change to one variant's bound views must be made in both.
        super(bindingComponent, root);
    }
}
