package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of the tablet landscape variant of item_big_list_tablet, which has the same views and bindings.
 */
public class ItemBigListTabletBindingSw600dpLandImpl extends ItemBigListTabletBindingImpl {

    public ItemBigListTabletBindingSw600dpLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
