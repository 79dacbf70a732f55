/*
 * Binds the sw600dp variant of the guide layout to a GuideViewModel, following the same dirty-bit
 * cycle as FragmentGuideBindingImpl but with a different bit layout. Bits 0 to 6 track the view
 * model and its properties, and bit 7 forces a full refresh. The template also supplies a
 * secondary colour for the channel list. No logo visibility is read here, and recycler_view_logos
 * is only located by id and passed to the superclass.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;
import com.drabelix.hidive.guide.ui.viewmodel.GuideViewModel;

public class FragmentGuideBindingSw600dpImpl extends FragmentGuideBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These two ids carry no binding expressions, so these entries place them in slots 9 and
        // 10 for the superclass constructor.
        sViewsWithIds.put(R.id.bar_layout, 9);
        sViewsWithIds.put(R.id.recycler_view_logos, 10);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.view.View primaryLayout;
    @NonNull
    private final android.widget.RelativeLayout accentLayout;
    @NonNull
    private final android.widget.TextView textView;

    /**
     * Bit 7 (0x80) is the full-refresh bit here, and bits 0 to 6 follow the flag mapping at the
     * end of the class. Access is always under synchronized(this).
     */
    private long mDirtyFlags = -1L;
    public FragmentGuideBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 11 slots, 0 to 10, each cast by index below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentGuideBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[9]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.ProgressBar) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // primaryLayout is held as a plain View, and it only ever receives a background colour.
        this.primaryLayout = (android.view.View) bindings[4];
        this.primaryLayout.setTag(null);
        this.accentLayout = (android.widget.RelativeLayout) bindings[5];
        this.accentLayout.setTag(null);
        this.textView = (android.widget.TextView) bindings[7];
        this.textView.setTag(null);
        this.middleProgress.setTag(null);
        this.progress.setTag(null);
        this.recyclerView.setTag(null);
        this.recyclerViewDetail.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Sets bit 7, which every mask below includes, so the first pass applies everything.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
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
                // 0x80 replaces all other bits, because bit 7 already satisfies every mask.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any variable id other than 140 returns false and changes nothing.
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
        // Slot 0 is the only observed field, so property changes of this view model arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0 is in every mask, so a new view model refreshes all bindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((GuideViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(GuideViewModel ViewModel, int fieldId) {
        // The field-to-bit assignment differs from FragmentGuideBindingImpl. For example, 73 sets
        // 0x4 here but 0x20 there, so the masks in executeBindings must be read against this
        // class's own flag mapping.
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
        // An unknown field id leaves the flags unchanged and triggers no rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock keeps changes that arrive during the pass for the next one.
            mDirtyFlags = 0;
        }
        int channelsListVisibility = 0;
        int programsListVisibility = 0;
        int middleProgressVisibility = 0;
        int progressVisibility = 0;
        int textVisibility = 0;
        java.lang.String templateSecondary = null;
        java.lang.String templatePrimary = null;
        com.drabelix.hidive.global.ui.TemplateColors template = null;
        java.lang.String templateListDark = null;
        java.lang.String templateAccent = null;
        com.drabelix.hidive.guide.ui.viewmodel.GuideViewModel viewModel = mViewModel;

        // 0xff covers bits 0 to 7.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0x83 is viewModel (0x1), template (0x2) and full refresh (0x80). For example, if
            // only progressVisibility changed, dirtyFlags is 0x10, so 0x10 & 0x83 is 0 and the
            // colours are skipped. Meanwhile 0x10 & 0x91 is 0x10, so only the progress bar's
            // visibility is updated.
            if ((dirtyFlags & 0x83L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.template
                        template = viewModel.getTemplate();
                    }


                    // A null template or view model leaves all four colour strings null, and the
                    // adapters still receive them.
                    if (template != null) {
                        // read viewModel.template.secondary
                        templateSecondary = template.getSecondary();
                        // read viewModel.template.primary
                        templatePrimary = template.getPrimary();
                        // read viewModel.template.listDark
                        templateListDark = template.getListDark();
                        // read viewModel.template.accent
                        templateAccent = template.getAccent();
                    }
            }
            // Each mask is 0x81 plus the property's own bit, so here 0x8 is
            // channelsListVisibility.
            if ((dirtyFlags & 0x89L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.channelsListVisibility
                        channelsListVisibility = viewModel.getChannelsListVisibility();
                    }
            }
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.programsListVisibility
                        programsListVisibility = viewModel.getProgramsListVisibility();
                    }
            }
            if ((dirtyFlags & 0x85L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.middleProgressVisibility
                        middleProgressVisibility = viewModel.getMiddleProgressVisibility();
                    }
            }
            if ((dirtyFlags & 0x91L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.progressVisibility
                        progressVisibility = viewModel.getProgressVisibility();
                    }
            }
            if ((dirtyFlags & 0xa1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.textVisibility
                        textVisibility = viewModel.getTextVisibility();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x83L) != 0) {

            // All five template adapters share mask 0x83.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.primaryLayout, templatePrimary);
            // accentLayout receives both the list-dark background and, on the next line, the
            // accent progress tint.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.accentLayout, templateListDark);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.progressTintColor(this.accentLayout, templateAccent);
            // The channel list's background uses the secondary colour, and its visibility is set
            // separately under mask 0x89.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.recyclerView, templateSecondary);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.viewSecondaryColor(this.toolbar, template);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.textView, textVisibility);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.middleProgress, middleProgressVisibility);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.progress, progressVisibility);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.recyclerView, channelsListVisibility);
        }
        // 0xc1 is viewModel, programsListVisibility (0x40) and full refresh. This is the last
        // binding applied, and nothing is bound to recyclerViewLogos.
        if ((dirtyFlags & 0xc1L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.recyclerViewDetail, programsListVisibility);
        }
    }
    // dirty flag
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
