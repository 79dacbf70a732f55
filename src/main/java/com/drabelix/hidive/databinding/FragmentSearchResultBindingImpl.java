/*
 * Binds a SearchResultViewModel to the search-result screen: the root layout takes template
 * colors, a text view shows or hides the no-results message, and the progress bar's visibility
 * follows the model. Setters and change callbacks only set bits in mDirtyFlags. executeBindings
 * then reads just the getters tied to the set bits. Bit 0 (model) and bit 4 (invalidateAll) are
 * part of every mask.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;

public class FragmentSearchResultBindingImpl extends FragmentSearchResultBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * searchResults is found by its id and goes into slot 3; it has no tag to clear and no
     * expression below.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.searchResults, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Shows or hides under mask 0x15; its text is never set here.
     */
    @NonNull
    private final android.widget.TextView mboundView1;

    public FragmentSearchResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 4 slots, indexes 0 to 3: root, text view, progress bar, result list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentSearchResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the model; the casts expect the progress bar at index 2 and
        // the list at index 3.
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.progress.setTag(null);
        setRootTag(root);
        // Called after all view fields are assigned, since the rebind it asks for updates them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Leaves just bit 4, which every mask holds: 0x10 & 0x19 = 0x10, so the progress
                // visibility is rebound too.
                mDirtyFlags = 0x10L;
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
        // Accepts only variable id 140; other ids return false and leave the binding as it was.
        if (140 == variableId) {
            setViewModel((com.drabelix.hidive.searchresult.ui.viewmodel.SearchResultViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.drabelix.hidive.searchresult.ui.viewmodel.SearchResultViewModel ViewModel) {
        // Registering as local field 0 sends the model's property changes to onFieldChange with
        // localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0 is in all masks, so setting a model or null rebinds every view; with null the
            // visibilities stay 0 and colors stay null.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.hidive.searchresult.ui.viewmodel.SearchResultViewModel) object, fieldId);
        }
        return false;
    }
    // fieldId values are the generated binding property ids
    private boolean onChangeViewModel(com.drabelix.hidive.searchresult.ui.viewmodel.SearchResultViewModel ViewModel, int fieldId) {
        // Id 0 sets bit 0 and refreshes everything; ids 127, 80 and 96 set bits 1 to 3, named by
        // the flag mapping at the end. Returning true asks the base class for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 127) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 80) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 96) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Other property ids do not affect any view, so they return false and no rebind is
        // scheduled.
        return false;
    }




    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and reset happen under one lock, so changes during this pass set fresh
            // bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.getTemplate().getAccent()
        java.lang.String viewModelTemplateAccent = null;
        // viewModel.getProgressVisibility()
        int viewModelProgressVisibility = 0;
        // viewModel.getTemplate()
        com.drabelix.hidive.global.ui.TemplateColors viewModelTemplate = null;
        // viewModel
        com.drabelix.hidive.searchresult.ui.viewmodel.SearchResultViewModel viewModel = mViewModel;
        // viewModel.getTemplate().getSecondary()
        java.lang.String viewModelTemplateSecondary = null;
        // viewModel.getNoResultsVisibility()
        int viewModelNoResultsVisibility = 0;

        // 0x1f covers all five bits; with none set, no getter runs.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x13 is bits 0, 1 and 4. Secondary and accent are read together from one template; a
            // null model or template leaves both null for the adapters.
            if ((dirtyFlags & 0x13L) != 0) {
                    // viewModel.getTemplate()
                    viewModelTemplate = (viewModel != null) ? viewModel.getTemplate() : null;


                    if (viewModelTemplate != null) {
                        // viewModel.getTemplate().getSecondary()
                        viewModelTemplateSecondary = viewModelTemplate.getSecondary();
                        // viewModel.getTemplate().getAccent()
                        viewModelTemplateAccent = viewModelTemplate.getAccent();
                    }
            }
            // 0x19 is bits 0, 3 and 4; with no model the progress visibility stays 0.
            if ((dirtyFlags & 0x19L) != 0) {



                    // viewModel != null
                    boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {




                        // viewModel.getProgressVisibility()
                        viewModelProgressVisibility = viewModel.getProgressVisibility();
                    }
            }
            // 0x15 is bits 0, 2 and 4, for the no-results text view.
            if ((dirtyFlags & 0x15L) != 0) {



                    // viewModel != null
                    boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {




                        // viewModel.getNoResultsVisibility()
                        viewModelNoResultsVisibility = viewModel.getNoResultsVisibility();
                    }
            }
        }

        if ((dirtyFlags & 0x13L) != 0) {

                // Both template colors are applied in the same mask block, so a template change
                // updates them together.
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.mboundView0, viewModelTemplateSecondary);
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.progressTintColor(this.mboundView0, viewModelTemplateAccent);
        }
        if ((dirtyFlags & 0x15L) != 0) {

                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView1, viewModelNoResultsVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {

                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.progress, viewModelProgressVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.template
        flag 2 (0x4L): viewModel.noResultsVisibility
        flag 3 (0x8L): viewModel.progressVisibility
        flag 4 (0x10L): null
    flag mapping end*/
}
