/*
 * Binds an eleven-view guide layout to a GuideViewModel: template colours go to two backgrounds, a
 * tint, the channels list and the toolbar, and five visibility values go to two progress bars, two
 * recycler views and a text view. setViewModel and the view model's change callbacks record what
 * changed as bits in mDirtyFlags and request a rebind. executeBindings later takes and clears
 * those bits under the object lock. It then rereads just the matching properties and pushes them
 * through CustomBindingAdapter.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;

public class FragmentGuideBindingSw600dpLandImpl extends FragmentGuideBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These views are located by resource id rather than by binding markup, and each maps to a
        // slot: the app bar at 9 and the logos list at 10. Both are handed to the superclass but
        // are never bound in this class.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bar_layout, 9);
        sViewsWithIds.put(R.id.recycler_view_logos, 10);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.view.View mboundView4;
    @NonNull
    private final android.widget.RelativeLayout mboundView5;
    @NonNull
    private final android.widget.TextView mboundView7;

    public FragmentGuideBindingSw600dpLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 11-slot array, one slot per bound view, before the private
        // constructor unpacks it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentGuideBindingSw600dpLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; local field slot 0 holds the view model
        // registered by setViewModel.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[9]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.ProgressBar) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // These views are already captured in the array, so their tags are cleared before the root
        // receives its own tag.
        this.middleProgress.setTag(null);
        this.progress.setTag(null);
        this.recyclerView.setTag(null);
        this.recyclerViewDetail.setTag(null);
        this.toolbar.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.RelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // This call must stay last so the first pass sees every field assigned. It replaces the
        // all-ones initial flags with 0x80, which every mask in executeBindings includes.
        invalidateAll();
    }

    /**
     * Overwrites rather than ORs the flags with 0x80, and since each mask in executeBindings
     * includes 0x80, the next pass reapplies every property.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * True while set bits wait for executeBindings to consume them; the check runs under the same
     * lock the writers use.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 140 is routed to setViewModel, where a value of another type fails the
     * cast; any other id returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (140 == variableId) {
            setViewModel((com.drabelix.hidive.guide.ui.viewmodel.GuideViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.drabelix.hidive.guide.ui.viewmodel.GuideViewModel ViewModel) {
        // Observing the model in local slot 0 makes its property changes arrive at onFieldChange
        // with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 is in every mask in executeBindings, so replacing the model, even with null,
            // rebinds all views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.hidive.guide.ui.viewmodel.GuideViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property change id into one bit from the flag mapping below. For example, id 73 sets
     * 0x4, which only the 0x85 mask contains, so just middleProgress visibility is reread and
     * reapplied. Id 0 sets 0x1 and rebinds everything, while an unknown id returns false and marks
     * nothing.
     */
    private boolean onChangeViewModel(com.drabelix.hidive.guide.ui.viewmodel.GuideViewModel ViewModel, int fieldId) {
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
        else if (fieldId == 73) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 96) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 133) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 94) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing in one locked step means a change arriving during this pass sets
        // fresh bits for a further pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults, 0 for each visibility and null for each colour, are what the views
        // receive when the view model or its template is null.
        int viewModelProgressVisibility = 0;
        int viewModelChannelsListVisibility = 0;
        int viewModelProgramsListVisibility = 0;
        com.drabelix.hidive.guide.ui.viewmodel.GuideViewModel viewModel = mViewModel;
        int viewModelTextVisibility = 0;
        int viewModelMiddleProgressVisibility = 0;
        com.drabelix.hidive.global.ui.TemplateColors viewModelTemplate = null;
        java.lang.String viewModelTemplateAccent = null;
        java.lang.String viewModelTemplatePrimary = null;
        java.lang.String viewModelTemplateListDark = null;
        java.lang.String viewModelTemplateSecondary = null;

        // 0xff spans all eight bits. This block only reads, and the block below writes each view
        // under the same mask its value was read with.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0x83 means full invalidate, view model or template; the four colours are read only
            // when the template itself is non-null.
            if ((dirtyFlags & 0x83L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.template
                        viewModelTemplate = viewModel.getTemplate();
                    }


                if (viewModelTemplate != null) {
                    // read viewModel.template.accent
                    viewModelTemplateAccent = viewModelTemplate.getAccent();
                    // read viewModel.template.primary
                    viewModelTemplatePrimary = viewModelTemplate.getPrimary();
                    // read viewModel.template.listDark
                    viewModelTemplateListDark = viewModelTemplate.getListDark();
                    // read viewModel.template.secondary
                    viewModelTemplateSecondary = viewModelTemplate.getSecondary();
                }
            }
            // Each other mask is 0x81 plus one property's bit, e.g. 0x91 = 0x80 + 0x10 + 0x1 for
            // progressVisibility, so changing one visibility skips the rest.
            if ((dirtyFlags & 0x91L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.progressVisibility
                        viewModelProgressVisibility = viewModel.getProgressVisibility();
                    }
            }
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.programsListVisibility
                        viewModelProgramsListVisibility = viewModel.getProgramsListVisibility();
                    }
            }
            if ((dirtyFlags & 0x89L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.channelsListVisibility
                        viewModelChannelsListVisibility = viewModel.getChannelsListVisibility();
                    }
            }
            if ((dirtyFlags & 0xa1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.textVisibility
                        viewModelTextVisibility = viewModel.getTextVisibility();
                    }
            }
            if ((dirtyFlags & 0x85L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.middleProgressVisibility
                        viewModelMiddleProgressVisibility = viewModel.getMiddleProgressVisibility();
                    }
            }
        }
        if ((dirtyFlags & 0x83L) != 0) {

            // mboundView5 takes listDark as its background and accent as its tint, while the
            // toolbar receives the whole template object.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.mboundView4, viewModelTemplatePrimary);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.mboundView5, viewModelTemplateListDark);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.progressTintColor(this.mboundView5, viewModelTemplateAccent);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.recyclerView, viewModelTemplateSecondary);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.viewSecondaryColor(this.toolbar, viewModelTemplate);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView7, viewModelTextVisibility);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.middleProgress, viewModelMiddleProgressVisibility);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.progress, viewModelProgressVisibility);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            // recyclerView also got its background under 0x83 above, so two independent masks
            // write to it.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.recyclerView, viewModelChannelsListVisibility);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.recyclerViewDetail, viewModelProgramsListVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.template
        flag 2 (0x4L): viewModel.middleProgressVisibility
        flag 3 (0x8L): viewModel.channelsListVisibility
        flag 4 (0x10L): viewModel.progressVisibility
        flag 5 (0x20L): viewModel.textVisibility
        flag 6 (0x40L): viewModel.programsListVisibility
        flag 7 (0x80L): null
    flag mapping end*/
}
