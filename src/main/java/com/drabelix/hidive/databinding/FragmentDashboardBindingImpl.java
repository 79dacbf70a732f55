/*
 * Applies a DashboardViewModel to the dashboard: template colors on the toolbar and the root, the
 * visibility of the tabs, the recycler and a progress bar, and the progress bar's tint.
 * setViewModel and the model's property changes set bit 0 of mDirtyFlags, and invalidateAll sets
 * bit 1. Each scheduled pass runs executeBindings, which takes and clears the flags under the
 * lock. Colors need a non-null template, while visibility and tint need only a non-null model.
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
 * Binds the variables of fragment_dashboard to its views; a change of a variable or of one of its
 * properties rebinds the views.
 */
public class FragmentDashboardBindingImpl extends FragmentDashboardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The app bar is bound to nothing, so it is found by id at index 1 and only handed to the
        // base class.
        sViewsWithIds.put(R.id.bar_layout, 1);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView5;

    public FragmentDashboardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 root, 1 app bar, 2 icon toolbar, 3 tab pager, 4 composed recycler, 5
        // progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentDashboardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, which holds the observed model.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (com.drabelix.smartlibrary.mediatabs.view.MediaTabPagerView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.composedRecycler.setTag(null);
        this.iconToolbar.setTag(null);
        this.mediaTab.setTag(null);
        this.mboundView5 = (android.widget.ProgressBar) bindings[5];
        // Clears the tags the mapping used to find these views; the app bar, found by id, keeps
        // its own tag.
        this.mboundView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces any pending bits with bit 1 alone, which still passes the 0x3 mask in
            // executeBindings.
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
            setViewModel((com.drabelix.hidive.dashboard.ui.viewmodel.DashboardViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.drabelix.hidive.dashboard.ui.viewmodel.DashboardViewModel ViewModel) {
        // Moves the observation in slot 0 to the new model so its property changes reach
        // onFieldChange; null stops observing.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells anything observing this binding's viewModel property that the value changed.
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // any property change of an observed variable rebinds its views
        synchronized(this) {
            // localFieldId can only be 0 here, so this sets bit 0; returning true requests a
            // rebind.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets a change made during the pass set new bits and get its
            // own pass.
            mDirtyFlags = 0;
        }
        com.drabelix.hidive.dashboard.ui.viewmodel.DashboardViewModel viewModel = mViewModel;
        // Runs after either setViewModel (0x1) or invalidateAll (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            com.drabelix.hidive.global.ui.TemplateColors template = viewModel != null ? viewModel.getTemplate() : null;
            // A model with a null template skips only the colors below; the visibility and tint
            // block still runs.
            if (template != null) {
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.iconToolbar, template.getPrimary());
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.viewDarkColor(this.mboundView0, template);
            }
            // With a null model none of these setters run, so the views keep their last visibility
            // and tint.
            if (viewModel != null) {
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mediaTab, viewModel.getTabViewVisibility());
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.composedRecycler, viewModel.getRecyclerViewVisibility());
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView5, viewModel.getProgressVisibility());
                // The accent color is read straight from the model, not from its template.
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.progressTint(this.mboundView5, viewModel.getAccent());
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
