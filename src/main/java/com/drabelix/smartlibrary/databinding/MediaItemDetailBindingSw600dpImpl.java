package com.drabelix.smartlibrary.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binds one detail grid item for the sw600dp layout. layout-sw600dp/media_item_detail holds the
 * same views, in the same binding slots, as layout/media_item_detail, so the bindings are those of
 * the default variant.
 */
public class MediaItemDetailBindingSw600dpImpl extends MediaItemDetailBindingImpl {

    public MediaItemDetailBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Inherits every binding, so both layout variants must keep the same bound views in the
        // same slots.
        super(bindingComponent, root);
    }
}
