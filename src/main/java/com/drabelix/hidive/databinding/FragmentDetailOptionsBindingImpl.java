/*
 * Applies a DetailOptionsViewModel to the detail options panel: template colors on the panel and a
 * button, and the visibility, touch handling and click handling that the model supplies.
 * setViewModel and the model's property changes set bit 0 of mDirtyFlags, and invalidateAll sets
 * bit 1. executeBindings takes and clears the flags under the lock, then applies the colors when a
 * template exists and the rest whenever a model exists. The tablet landscape variant reuses this
 * class unchanged.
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
 * Binds the variables of fragment_detail_options to its views; a change of a variable or of one of its
 * properties rebinds the views.
 */
public class FragmentDetailOptionsBindingImpl extends FragmentDetailOptionsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id; every view in the five slots is found through its tag.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView3;
    @NonNull
    private final android.widget.ProgressBar mboundView4;

    public FragmentDetailOptionsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 root frame, 1 top overlay view, 2 options panel, 3 button, 4 progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentDetailOptionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, which holds the observed model.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.alphaTopView.setTag(null);
        this.detailOptionsView.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ProgressBar) bindings[4];
        // Each mapped view carries a binding expression, so all five tags are cleared once the
        // views are found.
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces pending bits with bit 1 alone, which still passes the 0x3 mask.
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
            setViewModel((com.drabelix.hidive.detail.ui.viewmodel.DetailOptionsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.drabelix.hidive.detail.ui.viewmodel.DetailOptionsViewModel ViewModel) {
        // Moves the observation in slot 0 to the new model; null stops observing the old one.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies anything observing this binding's viewModel property.
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // any property change of an observed variable rebinds its views
        synchronized(this) {
            // localFieldId is always 0 here, so this sets bit 0; returning true requests a rebind.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets changes made during the pass schedule another pass.
            mDirtyFlags = 0;
        }
        com.drabelix.hidive.detail.ui.viewmodel.DetailOptionsViewModel viewModel = mViewModel;
        // Either bit triggers the work: flags 0x1 after setViewModel and 0x2 after invalidateAll
        // both pass the mask.
        if ((dirtyFlags & 0x3L) != 0) {
            com.drabelix.hidive.global.ui.TemplateColors template = viewModel != null ? viewModel.getTemplate() : null;
            // Colors need the template; with a model but no template, the listeners and visibility
            // below are still applied.
            if (template != null) {
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.viewLightColor(this.detailOptionsView, template);
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.buttonTemplateColor(this.mboundView3, template.getAccent());
            }
            // With a null model the listeners are not replaced or removed, so the views keep
            // whatever they had.
            if (viewModel != null) {
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.alphaTopView, viewModel.getAlphaTopViewVisibility());
                // The listener is read from the model on every pass, so a new model or a reported
                // property change swaps it.
                this.alphaTopView.setOnTouchListener(viewModel.getOnTopViewTouch());
                // Clicking the button runs the model's add-to-watch-list handler.
                this.mboundView3.setOnClickListener(viewModel.getAddToWatchListClick());
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView4, viewModel.getProgressVisibility());
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
