/*
 * Binds the single-column item_episodes_list layout: a LinearLayout root that includes one
 * item_episodes row, whose binding sits in slot 1. Only the first view model reaches the row.
 * setViewModel1, or a property change on that view model, flags bit 0x2. executeBindings then
 * hands the view model to the included binding and runs that binding's pending work at once.
 * invalidateAll, hasPendingBindings and setLifecycleOwner each also pass through to the included
 * binding.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.drabelix.hidive.R;

public class ItemEpisodesListBindingImpl extends ItemEpisodesListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Two slots: 0 is the root, and the include named item_episodes inside it takes slot 1 and
        // is bound with R.layout.item_episodes.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"item_episodes"},
            new int[] {1},
            new int[] {R.layout.item_episodes});
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final com.drabelix.hidive.databinding.ItemEpisodesBinding mboundView01;

    public ItemEpisodesListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemEpisodesListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields, 0 for the second view model and 1 for the first, matching the
        // cases in onFieldChange.
        super(bindingComponent, root, 2
            );
        this.mboundView01 = (com.drabelix.hidive.databinding.ItemEpisodesBinding) bindings[1];
        // Marks the row binding as contained in this one.
        setContainedBinding(this.mboundView01);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate bit and is part of the 0x6 mask in executeBindings, so the
                // row is handed its view model again.
                mDirtyFlags = 0x4L;
        }
        // The row binding is invalidated too, so its own views are refreshed and not only its view
        // model.
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work in the row even when this binding's own bits are clear.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 142 maps to the second view model and 141 to the first; any other id returns false.
        if (142 == variableId) {
            setViewModel2((com.drabelix.hidive.detail.ui.viewmodel.DetailEpisodeItemViewModel) variable);
        }
        else if (141 == variableId) {
            setViewModel1((com.drabelix.hidive.detail.ui.viewmodel.DetailEpisodeItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel1(@Nullable com.drabelix.hidive.detail.ui.viewmodel.DetailEpisodeItemViewModel ViewModel1) {
        // Watches the first view model in local slot 1, so its changes come back through case 1 of
        // onFieldChange.
        updateRegistration(1, ViewModel1);
        this.mViewModel1 = ViewModel1;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(141);
        super.requestRebind();
    }
    @Override
    public void setViewModel2(@Nullable com.drabelix.hidive.detail.ui.viewmodel.DetailEpisodeItemViewModel ViewModel2) {
        this.mViewModel2 = ViewModel2;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the row binding uses the same lifecycle as this one.
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 1 :
                return onChangeViewModel1((com.drabelix.hidive.detail.ui.viewmodel.DetailEpisodeItemViewModel) object, fieldId);
            case 0 :
                return onChangeViewModel2((com.drabelix.hidive.detail.ui.viewmodel.DetailEpisodeItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel1(com.drabelix.hidive.detail.ui.viewmodel.DetailEpisodeItemViewModel ViewModel1, int fieldId) {
        // Property id 0 on the first view model sets the same bit as setViewModel1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel2(com.drabelix.hidive.detail.ui.viewmodel.DetailEpisodeItemViewModel ViewModel2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.drabelix.hidive.detail.ui.viewmodel.DetailEpisodeItemViewModel viewModel1 = mViewModel1;
        // 0x6 combines the first view model's bit 0x2 with the invalidate bit 0x4. For example,
        // after setViewModel1 the flags are 0x2, 0x2 & 0x6 is nonzero, and the row gets
        // viewModel1.
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView01.setViewModel(viewModel1);
        }
        // Runs the row's pending bindings now, after it has received the view model, instead of
        // waiting for its own scheduled pass.
        executeBindingsOn(mboundView01);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
