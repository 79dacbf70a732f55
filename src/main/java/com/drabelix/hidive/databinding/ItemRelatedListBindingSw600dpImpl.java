package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of the tablet variant of item_related_list, which has the same views and bindings.
 */
public class ItemRelatedListBindingSw600dpImpl extends ItemRelatedListBindingImpl {

    public ItemRelatedListBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
