/*
 * Binds a DrawerItemViewModel to the item_drawer views: the model is observed in local slot 0, and
 * each change is recorded as a bit in mDirtyFlags (0x1 model replaced, 0x2 itemColor, 0x4
 * menuIconResource, 0x8 menuTitle, 0x10 everything). setViewModel and onChangeViewModel only set
 * bits and request a rebind; executeBindings later takes and clears the bits under the lock and
 * updates just the views whose inputs changed.
 */
package com.drabelix.hidive.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemDrawerBindingImpl extends ItemDrawerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no views looked up by id alone are mapped here.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ItemDrawerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 3-slot array from the hierarchy: index 0 the root RelativeLayout, 1
        // the image, 2 the text, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemDrawerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.drabelix.hidive.global.util.SquareImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The tags used to locate these views during mapping are cleared once the references are
        // held.
        this.image.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.text.setTag(null);
        setRootTag(root);
        // Schedules the first full pass so every view gets a value, even before a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask in executeBindings (0x1f, 0x19, 0x15, 0x13), so plain
                // assignment is enough to refresh all three views.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 140: viewModel
        if (140 == variableId) {
            // 140 is the viewModel variable id; any other id returns false so the caller knows
            // this layout lacks it. An object of the wrong type fails the cast.
            setViewModel((com.drabelix.hidive.menu.ui.viewmodel.DrawerItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.drabelix.hidive.menu.ui.viewmodel.DrawerItemViewModel ViewModel) {
        // Moves the slot-0 observation to the new model so its property changes reach
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 is in every mask, so a new model, or null, refreshes title, icon and color
            // together.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered; changes from any other slot are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.hidive.menu.ui.viewmodel.DrawerItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.drabelix.hidive.menu.ui.viewmodel.DrawerItemViewModel ViewModel, int fieldId) {
        // Field id 0 means all properties changed and is handled like a new model; 61, 71 and 72
        // set the itemColor, menuIconResource and menuTitle bits per the flag mapping below. True
        // requests a rebind; unknown ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
                return true;
        }
        else if (fieldId == 61) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
                return true;
        }
        else if (fieldId == 71) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
                return true;
        }
        else if (fieldId == 72) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step means changes arriving during this pass
        // set fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults (0 and null) are what reach the views when viewModel is null.
        int viewModelMenuIconResource = 0;
        java.lang.String viewModelMenuTitle = null;
        com.drabelix.hidive.menu.ui.viewmodel.DrawerItemViewModel viewModel = mViewModel;
        java.lang.String viewModelItemColor = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is all, menuTitle or model. Example: only itemColor changed gives flags 0x2;
            // 0x2 & 0x19 is 0 so the title is skipped, while 0x2 & 0x13 is nonzero so only the
            // color adapters run.
            if (((dirtyFlags & 0x19L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.menuTitle
                        viewModelMenuTitle = viewModel.getMenuTitle();
                    }
            }
            if (((dirtyFlags & 0x15L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.menuIconResource
                        viewModelMenuIconResource = viewModel.getMenuIconResource();
                    }
            }
            if (((dirtyFlags & 0x13L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.itemColor
                        viewModelItemColor = viewModel.getItemColor();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x13L) != 0) {

            // One color string tints the icon and colors the text, so both update under the same
            // 0x13 mask.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.tintTemplate(this.image, viewModelItemColor);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.setTextTemplateColor(this.text, viewModelItemColor);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.setImageSrc(this.image, viewModelMenuIconResource);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, viewModelMenuTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.itemColor
        flag 2 (0x4L): viewModel.menuIconResource
        flag 3 (0x8L): viewModel.menuTitle
        flag 4 (0x10L): null
    flag mapping end*/
}
