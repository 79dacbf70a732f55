/*
 * Binds the two-column item_episodes_list layout: a LinearLayout root that includes two
 * item_episodes rows, bound in slots 1 and 2. The first view model drives the first row and the
 * second view model drives the second. Each setter watches its view model, sets its own dirty bit
 * and requests a rebind. executeBindings hands each changed view model to its row and then runs
 * both rows' pending bindings. invalidateAll, hasPendingBindings and setLifecycleOwner cover both
 * rows.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.drabelix.hidive.R;

public class ItemEpisodesListBindingSw600dpImpl extends ItemEpisodesListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots: the root takes 0, and two includes of R.layout.item_episodes, both named
        // item_episodes, take slots 1 and 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"item_episodes", "item_episodes"},
            new int[] {1, 2},
            new int[] {R.layout.item_episodes, R.layout.item_episodes});
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final com.drabelix.hidive.databinding.ItemEpisodesBinding mboundView01;
    @Nullable
    private final com.drabelix.hidive.databinding.ItemEpisodesBinding mboundView02;

    public ItemEpisodesListBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemEpisodesListBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields, 0 for the second view model and 1 for the first, even though
        // there are three binding slots.
        super(bindingComponent, root, 2
            );
        this.mboundView01 = (com.drabelix.hidive.databinding.ItemEpisodesBinding) bindings[1];
        setContainedBinding(this.mboundView01);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView02 = (com.drabelix.hidive.databinding.ItemEpisodesBinding) bindings[2];
        // Both rows are marked as contained in this binding.
        setContainedBinding(this.mboundView02);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The invalidate bit 0x4 is in both row masks, 0x6 and 0x5, so both rows are
                // handed their view model again.
                mDirtyFlags = 0x4L;
        }
        mboundView01.invalidateAll();
        // Each row is also invalidated on its own, so its views are refreshed too.
        mboundView02.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either row counts as pending for this binding.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        if (mboundView02.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 142 sets the second view model and 141 the first; any other id returns false.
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
        // Watches the first view model in local slot 1 and flags bit 0x2, which only the first
        // row's mask 0x6 contains.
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
        // Watches the second view model in local slot 0 and flags bit 0x1, which only the second
        // row's mask 0x5 contains.
        updateRegistration(0, ViewModel2);
        this.mViewModel2 = ViewModel2;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(142);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both rows share this binding's lifecycle owner.
        mboundView01.setLifecycleOwner(lifecycleOwner);
        mboundView02.setLifecycleOwner(lifecycleOwner);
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
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel2(com.drabelix.hidive.detail.ui.viewmodel.DetailEpisodeItemViewModel ViewModel2, int fieldId) {
        // Property id 0 on the second view model sets the same bit as setViewModel2.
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
        com.drabelix.hidive.detail.ui.viewmodel.DetailEpisodeItemViewModel viewModel2 = mViewModel2;
        com.drabelix.hidive.detail.ui.viewmodel.DetailEpisodeItemViewModel viewModel1 = mViewModel1;
        // Worked case: after setViewModel2 alone the flags are 0x1. Since 0x1 & 0x6 is 0, the
        // first row keeps its view model, while 0x1 & 0x5 is 1, so the second row gets viewModel2.
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView01.setViewModel(viewModel1);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView02.setViewModel(viewModel2);
        }
        // Both rows' pending bindings run on every pass, even when neither row got a new view
        // model, so changes flagged inside a row still apply.
        executeBindingsOn(mboundView01);
        executeBindingsOn(mboundView02);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
