/*
 * Connects a SettingsViewModel to the settings screen. setViewModel stores and observes the model
 * in local field slot 0 and sets bit 0 of mDirtyFlags, and invalidateAll sets bit 1. The model's
 * property changes also set bit 0 through onFieldChange. executeBindings takes and clears the
 * flags under the instance lock, and when a bit was set and the model has a template it colors the
 * toolbar background, the toolbar title and the root layout.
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
 * Binds the variables of fragment_settings to its views; a change of a variable or of one of its
 * properties rebinds the views.
 */
public class FragmentSettingsBindingImpl extends FragmentSettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The recycler view is bound to nothing, so it is found by id and placed at index 2.
        sViewsWithIds.put(R.id.recycler_view, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 root layout, 1 toolbar, 2 recycler view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, which holds the observed model.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags used to find the root and the toolbar; the recycler view, found by id,
        // keeps its tag.
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns bit 1 alone, dropping any pending bit 0; the 0x3 mask still lets the pass
            // run.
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
            setViewModel((com.drabelix.hidive.settings.ui.viewmodel.SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.drabelix.hidive.settings.ui.viewmodel.SettingsViewModel ViewModel) {
        // Moves the observation in slot 0 from the old model to the new one; null only stops
        // observing.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies anything observing this binding's viewModel property of the new value.
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // any property change of an observed variable rebinds its views
        synchronized(this) {
            // Slot 0 is the only slot, so this sets bit 0; returning true asks for a rebind.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing while locked lets a change that arrives mid-pass set new bits for a later
            // pass.
            mDirtyFlags = 0;
        }
        com.drabelix.hidive.settings.ui.viewmodel.SettingsViewModel viewModel = mViewModel;
        // 0x3 covers both bits, so a pass after setViewModel (0x1) or after invalidateAll (0x2)
        // does the work.
        if ((dirtyFlags & 0x3L) != 0) {
            com.drabelix.hidive.global.ui.TemplateColors template = viewModel != null ? viewModel.getTemplate() : null;
            // With no model or no template nothing is recolored, and the views keep their previous
            // colors.
            if (template != null) {
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.toolbar, template.getPrimary());
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.toolbarTitleColor(this.toolbar, template.getText());
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.viewDarkColor(this.mboundView0, template);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
