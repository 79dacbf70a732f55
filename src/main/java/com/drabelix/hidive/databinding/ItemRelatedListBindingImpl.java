package com.drabelix.hidive.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;

/**
 * Binds the variables of item_related_list to its views; a change of a variable or of one of its
 * properties rebinds the views.
 */
public class ItemRelatedListBindingImpl extends ItemRelatedListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sViewsWithIds = null;
        sIncludes.setIncludes(0, new String[] {"item_related", "item_related"}, new int[] {1, 2}, new int[] {R.layout.item_related, R.layout.item_related});
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemRelatedListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemRelatedListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (com.drabelix.hidive.databinding.ItemRelatedBinding) bindings[1]
            , (com.drabelix.hidive.databinding.ItemRelatedBinding) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.related1);
        setContainedBinding(this.related2);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.related1.hasPendingBindings()) {
            return true;
        }
        if (this.related2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 141: viewModel1
        if (141 == variableId) {
            setViewModel1((com.drabelix.hidive.detail.ui.viewmodel.DetailRelatedItemViewModel) variable);
        }
        // 142: viewModel2
        else if (142 == variableId) {
            setViewModel2((com.drabelix.hidive.detail.ui.viewmodel.DetailRelatedItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel1(@Nullable com.drabelix.hidive.detail.ui.viewmodel.DetailRelatedItemViewModel ViewModel1) {
        updateRegistration(0, ViewModel1);
        this.mViewModel1 = ViewModel1;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(141);
        super.requestRebind();
    }

    @Override
    public void setViewModel2(@Nullable com.drabelix.hidive.detail.ui.viewmodel.DetailRelatedItemViewModel ViewModel2) {
        updateRegistration(1, ViewModel2);
        this.mViewModel2 = ViewModel2;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(142);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // any property change of an observed variable rebinds its views
        synchronized(this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.drabelix.hidive.detail.ui.viewmodel.DetailRelatedItemViewModel viewModel1 = mViewModel1;
        com.drabelix.hidive.detail.ui.viewmodel.DetailRelatedItemViewModel viewModel2 = mViewModel2;
        if ((dirtyFlags & 0x7L) != 0) {
            this.related1.setViewModel(viewModel1);
            this.related2.setViewModel(viewModel2);
        }
        executeBindingsOn(this.related1);
        executeBindingsOn(this.related2);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
