/*
 * Binds one SmartItemFabsViewModel to the default layout's views: a thumbnail, title, subtitle,
 * seek bar, two floating action buttons and the layout groups around them. Setting the view model
 * registers it in observable slot 0 and marks bit 0x1. Later property changes arrive through
 * onFieldChange, which sets one bit per property in mDirtyFlags. executeBindings then takes and
 * clears those bits under the lock, calls only the getters whose mask bits are set, and writes
 * each value to its view. Bit 0x1000 is set by invalidateAll and is part of every mask, so a full
 * invalidation rebinds every view.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;
import com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemFabsViewModel;

public class ItemSmartFabsBindingImpl extends ItemSmartFabsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // titleSection has an id but no data binding. Listing it here gives it slot 8 in the
        // bindings array, so the constructor can pass it to the base class.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleSection, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.TextView mboundView5;

    public ItemSmartFabsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 9-slot array. The private constructor
        // uses all nine indexes, 0 to 8, and each cast there must match the view at that index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemSmartFabsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observable slot, the one setViewModel uses. Index 4 becomes the
        // button given onClickPlay and index 3 the one given onClickRestart, so a layout reorder
        // must be mirrored in these casts.
        super(bindingComponent, root, 1
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[4]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
            , (android.widget.SeekBar) bindings[7]
            , (androidx.percentlayout.widget.PercentRelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            );
        // Clearing each tag removes the marker mapBindings used to locate the view.
        this.fab.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.restartFab.setTag(null);
        this.seekBar.setTag(null);
        this.smart.setTag(null);
        this.subtitle.setTag(null);
        this.thumbnail.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // mDirtyFlags starts as all ones; this call narrows it to 0x1000, and since every mask
        // contains that bit, the first executeBindings writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, which drops any finer bits. That loses nothing,
                // because 0x1000 alone already passes every mask in executeBindings.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // No included layouts are bound here, so pending work means only that some flag bit is
            // still set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 140 is taken. Any other id returns false so the caller can tell the variable
        // does not belong to this layout. A value of the wrong type for 140 fails the cast.
        if (140 == variableId) {
            setViewModel((com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemFabsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemFabsViewModel ViewModel) {
        // Moves the slot-0 change listener onto the new model. onFieldChange then hears this
        // model's property changes and no longer hears those of a replaced one.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every mask, so a new or null model makes executeBindings reread and
            // rewrite all views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(140);
        // Schedules executeBindings rather than running it here, so bits set by several changes
        // before it runs are handled in one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemFabsViewModel) object, fieldId);
        }
        return false;
    }
    // Each view model field id sets its dirty flag, see the flag mapping below
    private boolean onChangeViewModel(SmartItemFabsViewModel ViewModel, int fieldId) {
        // Field id 0 sets the same bit as replacing the model, so it triggers a full rebind.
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
        else if (fieldId == 134) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 47) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 127) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 86) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 84) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 136) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 120) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 110) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 111) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // An unlisted field id sets no bit and returns false, so that property change causes no
        // rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock. A property change that arrives during
        // this pass therefore sets fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // When the model is null these defaults are written as they are: null texts, listeners,
        // template and context, and 0 for the visibilities and the progress.
        int fabsVisibility = 0;
        int viewVisibility = 0;
        android.view.View.OnClickListener onClickPlay = null;
        java.lang.String subtitle = null;
        int seekbarVisibility = 0;
        java.lang.String title = null;
        com.drabelix.hidive.global.ui.TemplateColors template = null;
        java.lang.String thumbUrl = null;
        android.view.View.OnClickListener onClickRestart = null;
        android.content.Context context = null;
        int seekbarProgress = 0;
        com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemFabsViewModel viewModel = mViewModel;

        // 0x1fff covers all thirteen bits; when none is set, no getter is called and no view is
        // touched.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // Example: 0x1021 is bits 0, 5 and 12, so the template is reread when the model is
            // replaced, when the template changes, or on invalidateAll. Every other mask follows
            // the same pattern from the flag mapping.
            if ((dirtyFlags & 0x1021L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.template
                        template = viewModel.getTemplate();
                    }
            }
            if ((dirtyFlags & 0x1003L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.viewVisibility
                        viewVisibility = viewModel.getViewVisibility();
                    }
            }
            if ((dirtyFlags & 0x1801L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.seekbarVisibility
                        seekbarVisibility = viewModel.getSeekbarVisibility();
                    }
            }
            if ((dirtyFlags & 0x1041L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.onClickRestart
                        onClickRestart = viewModel.getOnClickRestart();
                    }
            }
            if ((dirtyFlags & 0x1101L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.title
                        title = viewModel.getTitle();
                    }
            }
            if ((dirtyFlags & 0x1081L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.onClickPlay
                        onClickPlay = viewModel.getOnClickPlay();
                    }
            }
            // Context and thumbUrl share mask 0x100d, which is bits 0, 2, 3 and 12. loadImage
            // takes both, so a change to either one reloads the image.
            if ((dirtyFlags & 0x100dL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.context
                        context = viewModel.getContext();
                        // read viewModel.thumbUrl
                        thumbUrl = viewModel.getThumbUrl();
                    }
            }
            if ((dirtyFlags & 0x1401L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.seekbarProgress
                        seekbarProgress = viewModel.getSeekbarProgress();
                    }
            }
            if ((dirtyFlags & 0x1201L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.subtitle
                        subtitle = viewModel.getSubtitle();
                    }
            }
            if ((dirtyFlags & 0x1011L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.fabsVisibility
                        fabsVisibility = viewModel.getFabsVisibility();
                    }
            }
        }
        if ((dirtyFlags & 0x1021L) != 0) {

            // Both buttons take their look from the same template value, so they share one mask
            // and are restyled together.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.fabTemplate(this.fab, template);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.fabRestartTemplate(this.restartFab, template);
        }
        if ((dirtyFlags & 0x1081L) != 0) {

            this.fab.setOnClickListener(onClickPlay);
        }
        if ((dirtyFlags & 0x1011L) != 0) {

            // fabsVisibility goes to the LinearLayout at bindings index 2, not to either button
            // directly.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView2, fabsVisibility);
        }
        if ((dirtyFlags & 0x1101L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, title);
        }
        if ((dirtyFlags & 0x1041L) != 0) {

            this.restartFab.setOnClickListener(onClickRestart);
        }
        if ((dirtyFlags & 0x1401L) != 0) {

            // Progress and seek bar visibility have separate bits (0x400 and 0x800), so one can
            // change without redoing the other.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.progress(this.seekBar, seekbarProgress);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.seekBar, seekbarVisibility);
        }
        if ((dirtyFlags & 0x1003L) != 0) {

            // viewVisibility is applied to smart, the root view at bindings index 0.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.smart, viewVisibility);
        }
        if ((dirtyFlags & 0x1201L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, subtitle);
        }
        if ((dirtyFlags & 0x100dL) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.loadImage(this.thumbnail, thumbUrl, context);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.viewVisibility
        flag 2 (0x4L): viewModel.thumbUrl
        flag 3 (0x8L): viewModel.context
        flag 4 (0x10L): viewModel.fabsVisibility
        flag 5 (0x20L): viewModel.template
        flag 6 (0x40L): viewModel.onClickRestart
        flag 7 (0x80L): viewModel.onClickPlay
        flag 8 (0x100L): viewModel.title
        flag 9 (0x200L): viewModel.subtitle
        flag 10 (0x400L): viewModel.seekbarProgress
        flag 11 (0x800L): viewModel.seekbarVisibility
        flag 12 (0x1000L): null
    flag mapping end*/
}
