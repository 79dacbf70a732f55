/*
 * Applies the profile-selection view model to the screen. Template colors go to the toolbar, the
 * root and the log-out button; the model's progress visibility goes to the progress bar; and its
 * log-out handler goes to the button. A new model, or any property change on it, sets a dirty bit
 * and schedules a rebind, and executeBindings reapplies every binding at once. Bit 0x1 stands for
 * the model and 0x2 for a full invalidation.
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
 * Binds the variables of activity_select_profile to its views; a change of a variable or of one of its
 * properties rebinds the views.
 */
public class ActivitySelectProfileBindingImpl extends ActivitySelectProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        // The views with ids fill slots 1 and 2; the root, the progress bar and the button come
        // from tagged slots 0, 3 and 4.
        sViewsWithIds.put(R.id.recycler_view, 2);
    }
    @NonNull
    private final android.widget.ProgressBar mboundView3;
    @NonNull
    private final android.widget.Button mboundView4;

    public ActivitySelectProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivitySelectProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field (slot 0, the model); the root, toolbar and list go to the
        // base-class fields.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.rootView.setTag(null);
        this.mboundView3 = (android.widget.ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 falls inside the 0x3 test, so the next pass applies the colors and listeners
            // from the current model.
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
            setViewModel((com.drabelix.hidive.profile.ui.viewmodel.SelectProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.drabelix.hidive.profile.ui.viewmodel.SelectProfileViewModel ViewModel) {
        // Observes the new model as local field 0, so its property changes reach onFieldChange.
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
            // Only local field 0 exists, so this sets 0x1, the model bit, whatever property
            // changed.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so changes made during binding schedule a fresh
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.drabelix.hidive.profile.ui.viewmodel.SelectProfileViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x3L) != 0) {
            // The template is read once. With no model or no template, all four color adapters are
            // skipped and the views keep the colors they had.
            com.drabelix.hidive.global.ui.TemplateColors template = viewModel != null ? viewModel.getTemplate() : null;
            if (template != null) {
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.toolbar, template.getPrimary());
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.toolbarTitleColor(this.toolbar, template.getText());
                // This adapter receives the whole template rather than one color, unlike the other
                // three.
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.viewDarkColor(this.rootView, template);
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.buttonTemplateColor(this.mboundView4, template.getAccent());
            }
            // Progress visibility and the click listener depend only on the model, so they still
            // apply when the template is null.
            if (viewModel != null) {
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView3, viewModel.getProgressVisibility());
                this.mboundView4.setOnClickListener(viewModel.onLogOutClick());
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
