package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of the tablet landscape variant of fragment_detail_options, which has the same views and bindings.
 */
public class FragmentDetailOptionsBindingSw600dpLandImpl extends FragmentDetailOptionsBindingImpl {

    /**
     * Passes straight through; view mapping, dirty flags and bindings all come from
     * FragmentDetailOptionsBindingImpl.
     */
    public FragmentDetailOptionsBindingSw600dpLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
