/*
 * Binds one SmartItemFabsViewModel to the sw600dp layout variant, through the same base class and
 * setter as the default binding. The flow is the same: setViewModel registers the model in
 * observable slot 0, onFieldChange turns property ids into bits in mDirtyFlags, and
 * executeBindings takes the bits under the lock and updates only the views those bits select. This
 * variant binds one more property, onClickView, set as the click listener of a RelativeLayout.
 * That RelativeLayout also receives viewVisibility in place of the root. The bits are numbered
 * differently here: 0x2000 is the full-invalidation bit, so masks cannot be copied between the two
 * bindings.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemFabsViewModel;

public class ItemSmartFabsBindingSw600dpImpl extends ItemSmartFabsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView6;

    public ItemSmartFabsBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 slots all hold bound views. Index 0 is smart and index 8 is fab, and the casts
        // below depend on this order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemSmartFabsBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves observable slot 0 for the view model. The final base-class view argument
        // is null in this variant, whereas the default binding passes bindings[8] there.
        super(bindingComponent, root, 1
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[8]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[7]
            , (android.widget.SeekBar) bindings[5]
            , (androidx.percentlayout.widget.PercentRelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , null
            );
        // Clearing each tag removes the marker mapBindings used to locate the view.
        this.fab.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.restartFab.setTag(null);
        this.seekBar.setTag(null);
        this.smart.setTag(null);
        this.subtitle.setTag(null);
        this.thumbnail.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x2000, a bit every mask contains, so the
        // first pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2000 alone passes every mask below, so assigning it, rather than OR-ing,
                // still forces a full rebind.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // With no included layouts, pending work means only that a flag bit is still set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 140 is taken; other ids return false so the caller knows the variable is not
        // part of this layout.
        if (140 == variableId) {
            setViewModel((com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemFabsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemFabsViewModel ViewModel) {
        // Moves the slot-0 change listener onto the new model so only its property changes reach
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every mask, so replacing the model, or setting it to null, rewrites
            // all views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(140);
        // Schedules executeBindings rather than running it now; bits set before it runs are
        // handled together.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemFabsViewModel) object, fieldId);
        }
        return false;
    }
    // Each view model field id sets its dirty flag, see the flag mapping below
    private boolean onChangeViewModel(SmartItemFabsViewModel ViewModel, int fieldId) {
        // Field id 0 sets the model bit, which forces a full rebind just like a new model.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 143) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 89) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 134) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 136) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 120) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 110) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 111) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 47) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 127) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 86) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 84) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        // An unlisted field id sets no bit and returns false, so no rebind follows.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change during this pass sets new bits for
        // the next pass instead of being erased.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null model these defaults are written: null texts, listeners, template and
        // context, and 0 for visibilities and progress.
        java.lang.String subtitle = null;
        int viewVisibility = 0;
        java.lang.String title = null;
        com.drabelix.hidive.global.ui.TemplateColors template = null;
        int fabsVisibility = 0;
        android.view.View.OnClickListener onClickPlay = null;
        int seekbarProgress = 0;
        android.view.View.OnClickListener onClickView = null;
        android.view.View.OnClickListener onClickRestart = null;
        int seekbarVisibility = 0;
        android.content.Context context = null;
        java.lang.String thumbUrl = null;
        com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemFabsViewModel viewModel = mViewModel;

        // 0x3fff spans all fourteen bits; if none is set, nothing is read or written.
        if ((dirtyFlags & 0x3fffL) != 0) {


            // Example: 0x2401 is bits 0, 10 and 13. The template is reread on a new model, a
            // template change, or invalidateAll.
            if ((dirtyFlags & 0x2401L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.template
                        template = viewModel.getTemplate();
                    }
            }
            if ((dirtyFlags & 0x2003L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.viewVisibility
                        viewVisibility = viewModel.getViewVisibility();
                    }
            }
            if ((dirtyFlags & 0x2101L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.seekbarVisibility
                        seekbarVisibility = viewModel.getSeekbarVisibility();
                    }
            }
            if ((dirtyFlags & 0x2801L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.onClickRestart
                        onClickRestart = viewModel.getOnClickRestart();
                    }
            }
            if ((dirtyFlags & 0x2021L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.title
                        title = viewModel.getTitle();
                    }
            }
            if ((dirtyFlags & 0x3001L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.onClickPlay
                        onClickPlay = viewModel.getOnClickPlay();
                    }
            }
            // 0x2019 is bits 0, 3, 4 and 13, thumbUrl and context. loadImage needs both, so either
            // change reloads the thumbnail.
            if ((dirtyFlags & 0x2019L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.context
                        context = viewModel.getContext();
                        // read viewModel.thumbUrl
                        thumbUrl = viewModel.getThumbUrl();
                    }
            }
            // 0x2005 is bits 0, 2 and 13, so only a new model, an onClickView change or a full
            // rebind resets this listener.
            if ((dirtyFlags & 0x2005L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.onClickView
                        onClickView = viewModel.getOnClickView();
                    }
            }
            if ((dirtyFlags & 0x2081L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.seekbarProgress
                        seekbarProgress = viewModel.getSeekbarProgress();
                    }
            }
            if ((dirtyFlags & 0x2041L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.subtitle
                        subtitle = viewModel.getSubtitle();
                    }
            }
            if ((dirtyFlags & 0x2201L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.fabsVisibility
                        fabsVisibility = viewModel.getFabsVisibility();
                    }
            }
        }
        if ((dirtyFlags & 0x2401L) != 0) {

            // Both buttons are styled from one template value and share its mask.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.fabTemplate(this.fab, template);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.fabRestartTemplate(this.restartFab, template);
        }
        if ((dirtyFlags & 0x3001L) != 0) {

            // 0x3001 is bits 0, 12 and 13. Bit 12 is the highest property bit here, which is why
            // this mask starts with 0x3.
            this.fab.setOnClickListener(onClickPlay);
        }
        if ((dirtyFlags & 0x2003L) != 0) {

            // viewVisibility controls the RelativeLayout at index 1 here, while the default
            // binding applies it to the root smart.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView1, viewVisibility);
        }
        if ((dirtyFlags & 0x2005L) != 0) {

            // The same RelativeLayout gets onClickView, so its visibility and click handling are
            // driven by separate bits.
            this.mboundView1.setOnClickListener(onClickView);
        }
        if ((dirtyFlags & 0x2021L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, title);
        }
        if ((dirtyFlags & 0x2201L) != 0) {

            // fabsVisibility goes to the LinearLayout at index 6, not to the buttons themselves.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView6, fabsVisibility);
        }
        if ((dirtyFlags & 0x2801L) != 0) {

            this.restartFab.setOnClickListener(onClickRestart);
        }
        if ((dirtyFlags & 0x2081L) != 0) {

            // Progress and visibility of the seek bar use separate bits (0x80 and 0x100) and
            // update independently.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.progress(this.seekBar, seekbarProgress);
        }
        if ((dirtyFlags & 0x2101L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.seekBar, seekbarVisibility);
        }
        if ((dirtyFlags & 0x2041L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, subtitle);
        }
        if ((dirtyFlags & 0x2019L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.loadImage(this.thumbnail, thumbUrl, context);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.viewVisibility
        flag 2 (0x4L): viewModel.onClickView
        flag 3 (0x8L): viewModel.thumbUrl
        flag 4 (0x10L): viewModel.context
        flag 5 (0x20L): viewModel.title
        flag 6 (0x40L): viewModel.subtitle
        flag 7 (0x80L): viewModel.seekbarProgress
        flag 8 (0x100L): viewModel.seekbarVisibility
        flag 9 (0x200L): viewModel.fabsVisibility
        flag 10 (0x400L): viewModel.template
        flag 11 (0x800L): viewModel.onClickRestart
        flag 12 (0x1000L): viewModel.onClickPlay
        flag 13 (0x2000L): null
    flag mapping end*/
}
