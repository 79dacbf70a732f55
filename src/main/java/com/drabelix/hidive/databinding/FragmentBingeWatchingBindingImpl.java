/*
 * Binds the binge-watching view model to its fragment layout. The only bound value is the text of
 * the next-up label, taken from the model's next header text. The base class holds the root, two
 * labels, the list and the scroll view; this subclass fills them from the mapped slots, observes
 * the model as local field 0, and rebinds on any change. Bit 0x1 marks the model and 0x2 marks a
 * full invalidation.
 */
package com.drabelix.hidive.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;

/**
 * Binds the variables of fragment_binge_watching to its views; a change of a variable or of one of its
 * properties rebinds the views.
 */
public class FragmentBingeWatchingBindingImpl extends FragmentBingeWatchingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.label_recommended, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        // Slots 0 and 1 are not in this id map; they hold the root and the next label, whose tags
        // are cleared below.
        sViewsWithIds.put(R.id.scroll, 4);
    }

    public FragmentBingeWatchingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentBingeWatchingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order: slot 1 becomes labelNext and
        // slot 2 is the view with id label_recommended.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[0]
            , (com.drabelix.hidive.global.util.PositioningTextView) bindings[1]
            , (com.drabelix.hidive.global.util.PositioningTextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            );
        this.content.setTag(null);
        this.labelNext.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 lies inside the 0x3 test, so the label text is set even if no model has been
            // assigned.
            mDirtyFlags = 0x2L;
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 140: viewModel
        if (140 == variableId) {
            setViewModel((com.drabelix.hidive.bingewatching.ui.viewmodel.BingeWatchingViewModel) variable);
        }
        else {
            // Any id other than viewModel is not part of this layout, and returning false says so.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.drabelix.hidive.bingewatching.ui.viewmodel.BingeWatchingViewModel ViewModel) {
        // Registers the model as local field 0 so its property changes reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // any property change of an observed variable rebinds its views
        synchronized(this) {
            // Only field 0 is registered, so this always sets 0x1. Any property change on the
            // model, not just the header text, triggers the label update.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing the flags together under the lock lets a change made during
            // binding schedule its own pass.
            mDirtyFlags = 0;
        }
        com.drabelix.hidive.bingewatching.ui.viewmodel.BingeWatchingViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x3L) != 0) {
            // With no model, the label is given null text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelNext, viewModel != null ? viewModel.getNextHeaderText() : null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
