/*
 * Binds a SearchResultViewModel to the wide-screen search-result layout: the root and an image
 * take template styling, a header text view gets text and visibility, and a no-results view and
 * the progress bar get visibility. Model and property changes only set bits in mDirtyFlags under
 * the object lock. executeBindings later clears the bits and updates only the views whose masks
 * match. Bit 0 (model) and bit 6 (invalidateAll) are in every mask, so either refreshes all views.
 * Compared with the narrow layout it observes two more property ids, 50 and 51, for the header.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;

public class FragmentSearchResultBindingSw600dpImpl extends FragmentSearchResultBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * searchResults is found by id and sits in slot 5, the last of the 6 slots.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.searchResults, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    /**
     * Gets both its text (mask 0x45) and its visibility (mask 0x49), each rebound independently.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public FragmentSearchResultBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 6 slots, indexes 0 to 5, read by index in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentSearchResultBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the model; the casts expect the progress bar at index 4 and
        // the list at index 5.
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.progress.setTag(null);
        setRootTag(root);
        // Runs after every view field is assigned, since the rebind it schedules writes to them
        // all.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Leaves just bit 6, which every mask holds: 0x40 & 0x51 = 0x40, so the no-results
                // view is rebound too.
                mDirtyFlags = 0x40L;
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
        // Only variable id 140 is accepted; any other id returns false, and an object of the wrong
        // type fails the cast.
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
        // Registering the model as local field 0 sends its property-change events to onFieldChange
        // with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0 is in every mask, so setting a model or null rebinds every view; with null,
            // header text is null and every visibility is 0.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 140 changed, then schedules the rebind.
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
        // Id 0 sets bit 0 and refreshes every view; ids 127, 50, 51, 80 and 96 set bits 1 to 5 as
        // named in the flag mapping at the end. Returning true asks the base class for a rebind.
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
        else if (fieldId == 50) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 51) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 80) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 96) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // Any other property id leaves the flags alone and returns false, so no rebind follows.
        return false;
    }




    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the bits under one lock means a change arriving mid-pass sets
            // new bits rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.getTemplate().getAccent()
        java.lang.String viewModelTemplateAccent = null;
        // viewModel.getProgressVisibility()
        int viewModelProgressVisibility = 0;
        // viewModel.getHeaderText()
        java.lang.String viewModelHeaderText = null;
        // viewModel.getTemplate()
        com.drabelix.hidive.global.ui.TemplateColors viewModelTemplate = null;
        // viewModel
        com.drabelix.hidive.searchresult.ui.viewmodel.SearchResultViewModel viewModel = mViewModel;
        // viewModel.getHeaderVisibility()
        int viewModelHeaderVisibility = 0;
        // viewModel.getNoResultsVisibility()
        int viewModelNoResultsVisibility = 0;

        // 0x7f covers all seven bits; when none is set, no getter runs.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x43 is bits 0, 1 and 6. Only the accent is read from the template here; the image
            // adapter receives the whole template object, null when the model or template is null.
            if ((dirtyFlags & 0x43L) != 0) {

                    // viewModel.getTemplate()
                    viewModelTemplate = (viewModel != null) ? viewModel.getTemplate() : null;


                    if (viewModelTemplate != null) {
                        // viewModel.getTemplate().getAccent()
                        viewModelTemplateAccent = viewModelTemplate.getAccent();
                    }
            }
            // 0x45 is bits 0, 2 and 6. The null check is repeated in each block because any block
            // can run on its own.
            if ((dirtyFlags & 0x45L) != 0) {



                    // viewModel != null
                    boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {


                        // viewModel.getHeaderText()
                        viewModelHeaderText = viewModel.getHeaderText();
                    }
            }
            // 0x61 is bits 0, 5 and 6; with no model the progress visibility stays 0, the value of
            // View.VISIBLE.
            if ((dirtyFlags & 0x61L) != 0) {



                    // viewModel != null
                    boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {




                        // viewModel.getProgressVisibility()
                        viewModelProgressVisibility = viewModel.getProgressVisibility();
                    }
            }
            // 0x49 is bits 0, 3 and 6, for the header view's visibility.
            if ((dirtyFlags & 0x49L) != 0) {



                    // viewModel != null
                    boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {




                        // viewModel.getHeaderVisibility()
                        viewModelHeaderVisibility = viewModel.getHeaderVisibility();
                    }
            }
            // 0x51 is bits 0, 4 and 6, for the no-results view.
            if ((dirtyFlags & 0x51L) != 0) {



                    // viewModel != null
                    boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {




                        // viewModel.getNoResultsVisibility()
                        viewModelNoResultsVisibility = viewModel.getNoResultsVisibility();
                    }
            }
        }

        // The root tint and the image template run together, since both depend on the same
        // template bits.
        if ((dirtyFlags & 0x43L) != 0) {

                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.progressTintColor(this.mboundView0, viewModelTemplateAccent);
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundDrawableTemplate(this.mboundView1, viewModelTemplate);
        }
        if ((dirtyFlags & 0x45L) != 0) {

                // Text and visibility for mboundView2 come from different bits, so the text can
                // change without touching the visibility.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelHeaderText);
        }
        if ((dirtyFlags & 0x49L) != 0) {

                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView2, viewModelHeaderVisibility);
        }
        if ((dirtyFlags & 0x51L) != 0) {

                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView3, viewModelNoResultsVisibility);
        }
        if ((dirtyFlags & 0x61L) != 0) {

                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.progress, viewModelProgressVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.template
        flag 2 (0x4L): viewModel.headerText
        flag 3 (0x8L): viewModel.headerVisibility
        flag 4 (0x10L): viewModel.noResultsVisibility
        flag 5 (0x20L): viewModel.progressVisibility
        flag 6 (0x40L): null
    flag mapping end*/
}
