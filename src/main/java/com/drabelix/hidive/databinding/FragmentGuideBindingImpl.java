/*
 * Binds the views of a guide screen layout to a GuideViewModel and keeps one long of dirty bits
 * that record which view-model properties changed since the last pass. setViewModel and
 * onChangeViewModel set bits under the object's lock and request a rebind. executeBindings later
 * takes and clears those bits, reads only the properties whose bits are set, and pushes colours
 * and visibilities through CustomBindingAdapter. The constructor maps the view tree into an
 * 11-slot array, hands seven slots to the superclass and keeps four layouts itself, then calls
 * invalidateAll so that the first pass applies every binding.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;
import com.drabelix.hidive.guide.ui.viewmodel.GuideViewModel;

public class FragmentGuideBindingImpl extends FragmentGuideBinding  {

    /**
     * Null because no included layouts are passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // bar_layout has an id but no binding expression, so this entry places it in slot 10 of
        // the bindings array, which the constructor passes on as the AppBarLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bar_layout, 10);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.RelativeLayout listDarkLayout;
    @NonNull
    private final android.widget.TextView textView;
    @NonNull
    private final android.widget.RelativeLayout progressTintLayout;

    /**
     * Bits 0 to 7 follow the flag mapping at the end of the class, and bit 8 forces a full
     * refresh. The starting value of all ones is overwritten by invalidateAll in the constructor
     * before any pass runs. The field is only read or written inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    public FragmentGuideBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the bindings array, and each slot from 0 to 10 is read by index below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentGuideBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, and only slot 0 (the view model) is ever
        // registered, in setViewModel.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[10]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.ProgressBar) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to locate this view.
        this.rootLayout.setTag(null);
        this.listDarkLayout = (android.widget.RelativeLayout) bindings[2];
        this.listDarkLayout.setTag(null);
        this.textView = (android.widget.TextView) bindings[3];
        this.textView.setTag(null);
        this.progressTintLayout = (android.widget.RelativeLayout) bindings[7];
        this.progressTintLayout.setTag(null);
        this.middleProgress.setTag(null);
        this.progress.setTag(null);
        this.recyclerView.setTag(null);
        this.recyclerViewDetail.setTag(null);
        this.recyclerViewLogos.setTag(null);
        this.toolbar.setTag(null);
        // Links the root view to this binding object.
        setRootTag(root);
        // Sets bit 8, which every mask in executeBindings includes, so the first pass applies
        // every binding even with no view model set yet. In that case it passes null colours and
        // visibility 0.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true while any bit is set, and becomes false once executeBindings has cleared
        // them.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because bit 8 alone already satisfies every mask.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 140 is handled here, and any other id returns false without any effect.
        if (140 == variableId) {
            setViewModel((GuideViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable GuideViewModel ViewModel) {
        // Moves the listener at local slot 0 from the old view model to the new one, so that its
        // property changes reach onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0 is part of every mask, so a new view model (or null) makes every value be
            // reread and reapplied.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((GuideViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(GuideViewModel ViewModel, int fieldId) {
        // Field id 0 is the all-properties notification, so it sets bit 0 like a new view model.
        // Each id recognised below sets only its own bit. Returning true tells the base class that
        // a rebind is needed.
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
        else if (fieldId == 133) {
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
        else if (fieldId == 70) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 73) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 96) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 94) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // An unrecognised field id leaves the flags untouched and causes no rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means that a change arriving mid-pass sets a
            // fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults reach the adapters whenever viewModel is null: visibility 0 and null
        // colour strings and template.
        int logosVisibility = 0;
        int progressVisibility = 0;
        int programsListVisibility = 0;
        int channelsListVisibility = 0;
        int textVisibility = 0;
        int middleProgressVisibility = 0;
        com.drabelix.hidive.global.ui.TemplateColors template = null;
        java.lang.String templatePrimary = null;
        java.lang.String templateListDark = null;
        java.lang.String templateAccent = null;
        com.drabelix.hidive.guide.ui.viewmodel.GuideViewModel viewModel = mViewModel;

        // 0x1ff covers bits 0 to 8, so the whole read phase is skipped when nothing is dirty.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x103 is viewModel (0x1), template (0x2) and full refresh (0x100). For example, if
            // only textVisibility changed, dirtyFlags is 0x4, so 0x4 & 0x103 is 0 and the template
            // is neither reread nor reapplied. Meanwhile 0x4 & 0x105 is 0x4, so only textView's
            // visibility is updated.
            if ((dirtyFlags & 0x103L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.template
                        template = viewModel.getTemplate();
                    }


                    // A null template leaves all three colour strings null, and the null values
                    // are still passed to the adapters.
                    if (template != null) {
                        // read viewModel.template.primary
                        templatePrimary = template.getPrimary();
                        // read viewModel.template.listDark
                        templateListDark = template.getListDark();
                        // read viewModel.template.accent
                        templateAccent = template.getAccent();
                    }
            }
            // Each of these masks is bit 0, bit 8 and that property's own bit, so here 0x10 is
            // logosVisibility.
            if ((dirtyFlags & 0x111L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.logosVisibility
                        logosVisibility = viewModel.getLogosVisibility();
                    }
            }
            if ((dirtyFlags & 0x141L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.progressVisibility
                        progressVisibility = viewModel.getProgressVisibility();
                    }
            }
            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.programsListVisibility
                        programsListVisibility = viewModel.getProgramsListVisibility();
                    }
            }
            if ((dirtyFlags & 0x109L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.channelsListVisibility
                        channelsListVisibility = viewModel.getChannelsListVisibility();
                    }
            }
            if ((dirtyFlags & 0x105L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.textVisibility
                        textVisibility = viewModel.getTextVisibility();
                    }
            }
            if ((dirtyFlags & 0x121L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.middleProgressVisibility
                        middleProgressVisibility = viewModel.getMiddleProgressVisibility();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x103L) != 0) {

            // All four colour adapters share one mask and run together. The toolbar receives the
            // whole template object rather than a single colour string.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.listDarkLayout, templateListDark);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.progressTintColor(this.progressTintLayout, templateAccent);
            // recyclerViewLogos receives its background colour here and its visibility further
            // down under mask 0x111.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.recyclerViewLogos, templatePrimary);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.viewSecondaryColor(this.toolbar, template);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.textView, textVisibility);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.middleProgress, middleProgressVisibility);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.progress, progressVisibility);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.recyclerView, channelsListVisibility);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.recyclerViewDetail, programsListVisibility);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.recyclerViewLogos, logosVisibility);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.template
        flag 2 (0x4L): viewModel.textVisibility
        flag 3 (0x8L): viewModel.channelsListVisibility
        flag 4 (0x10L): viewModel.logosVisibility
        flag 5 (0x20L): viewModel.middleProgressVisibility
        flag 6 (0x40L): viewModel.progressVisibility
        flag 7 (0x80L): viewModel.programsListVisibility
        flag 8 (0x100L): null
    flag mapping end*/
}
