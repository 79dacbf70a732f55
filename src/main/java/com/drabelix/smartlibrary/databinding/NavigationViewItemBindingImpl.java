/*
 * Connects one NavigationItemViewModel to the six views of a navigation row: a LinearLayout root,
 * a leading spacer, an icon, a trailing spacer, a label and an expand icon. Each property of the
 * view model owns one bit in mDirtyFlags. onChangeViewModel sets that bit when the model reports a
 * change, and setViewModel sets bit 0 when the whole model is replaced. executeBindings then takes
 * and clears the mask under the lock. It reads only the getters whose bits are set and pushes
 * those values to the matching views, so views not affected by a change are left alone.
 */
package com.drabelix.smartlibrary.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drabelix.smartlibrary.BR;

/**
 * Holds the six views taken from the inflated layout, a reusable click listener and the dirty mask
 * that records which view model properties still have to be written to those views.
 */
public class NavigationViewItemBindingImpl extends NavigationViewItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both are null because the layout includes no other layouts and mapBindings has no extra
        // id-only views to collect beyond the six bound ones.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.view.View mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.view.View mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView5;
    // listeners
    private OnClickListenerImpl mViewModelOnClickAndroidViewViewOnClickListener;

    public NavigationViewItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns an array of exactly six views, indexed 0 to 5.
        // The private constructor casts each one by that index, so the count must match the
        // layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private NavigationViewItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots. Slot 0 is the only one, and it holds the view
        // model registered in setViewModel.
        super(bindingComponent, root, 1
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag each view carried for mapping, so the tags are free once the view is held
        // in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Schedules the first full bind. Until executeBindings runs, the views show whatever the
        // layout itself set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough here, because every mask tested in
                // executeBindings includes 0x8000, so this one bit re-applies every property.
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including a lone 0x8000 from invalidateAll or a single property
            // bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is accepted. For any other id nothing is stored, and false
        // tells the caller the variable does not belong to this layout. A value of the wrong type
        // fails the cast with a ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((com.drabelix.smartlibrary.menu.viewmodel.NavigationItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.drabelix.smartlibrary.menu.viewmodel.NavigationItemViewModel ViewModel) {
        // Moves observation slot 0 to the new model, so its property-change notifications arrive
        // in onFieldChange with localFieldId 0. Passing null leaves the slot with nothing
        // observed.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0 appears in every read and apply mask, so replacing the model re-reads and
            // re-applies all fourteen properties on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        // The flag update comes before this call, so the scheduled pass sees the new bit.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists. Any other id returns false, which means no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.smartlibrary.menu.viewmodel.NavigationItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.drabelix.smartlibrary.menu.viewmodel.NavigationItemViewModel ViewModel, int fieldId) {
        // BR._all means every property may have changed. Setting bit 0, rather than all fourteen
        // property bits, has the same effect because each mask includes 0x1.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.itemHeight) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.backgroundColor) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.visibility) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.extraIconMarginStart) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.iconSize) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.icon) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.iconTint) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.extraIconMarginEnd) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.textPrimary) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.textColor) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.textSize) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.textGravity) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.expandIcon) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.expandIconVisibility) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        // A property id not handled above, for example one not used by this layout, sets no bit
        // and returns false, so no rebind is requested for it.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the mask and zeroing it inside one lock means a change reported while views are
        // being updated sets a fresh bit for the next pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelItemHeight = 0;
        int viewModelBackgroundColor = 0;
        android.graphics.drawable.Drawable viewModelIcon = null;
        int viewModelTextGravity = 0;
        android.graphics.drawable.Drawable viewModelExpandIcon = null;
        android.view.View.OnClickListener viewModelOnClickAndroidViewViewOnClickListener = null;
        int viewModelTextColor = 0;
        int viewModelIconSize = 0;
        int viewModelExtraIconMarginEnd = 0;
        int viewModelExpandIconVisibility = 0;
        int viewModelVisibility = 0;
        float viewModelTextSize = 0f;
        int viewModelIconTint = 0;
        int viewModelExtraIconMarginStart = 0;
        java.lang.String viewModelTextPrimary = null;
        // The field is read once, so a setViewModel call made during this pass cannot mix values
        // from two models in a single pass.
        com.drabelix.smartlibrary.menu.viewmodel.NavigationItemViewModel viewModel = mViewModel;

        // 0xffff covers bits 0 through 15. When the mask is zero, no getter is called, and every
        // apply block below is skipped as well.
        if ((dirtyFlags & 0xffffL) != 0) {


            // Each mask is bit 15, bit 0 and the bit of one property. For example, 0xc001 is
            // 0x8000, 0x4000 and 0x1, so expandIconVisibility is read after a full invalidate,
            // after the model is replaced, or after that property alone changes.
            if ((dirtyFlags & 0xc001L) != 0) {
                    // With a null model the local keeps its default of 0 or null, and that default
                    // is still pushed to the view below. A visibility of 0 equals View.VISIBLE,
                    // and a null drawable or text clears the view.
                    if (viewModel != null) {
                        // read viewModel.expandIconVisibility
                        viewModelExpandIconVisibility = viewModel.getExpandIconVisibility();
                    }
            }
            if ((dirtyFlags & 0x8401L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.textColor
                        viewModelTextColor = viewModel.getTextColor();
                    }
            }
            if ((dirtyFlags & 0x8801L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.textSize
                        viewModelTextSize = viewModel.getTextSize();
                    }
            }
            if ((dirtyFlags & 0xa001L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.expandIcon
                        viewModelExpandIcon = viewModel.getExpandIcon();
                    }
            }
            if ((dirtyFlags & 0x8003L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.itemHeight
                        viewModelItemHeight = viewModel.getItemHeight();
                    }
            }
            if ((dirtyFlags & 0x8001L) != 0) {
                    if (viewModel != null) {
                        // read viewModel::onClick
                        viewModelOnClickAndroidViewViewOnClickListener = (((mViewModelOnClickAndroidViewViewOnClickListener == null) ? (mViewModelOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnClickAndroidViewViewOnClickListener).setValue(viewModel));
                    }
            }
            if ((dirtyFlags & 0x8009L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.visibility
                        viewModelVisibility = viewModel.getVisibility();
                    }
            }
            if ((dirtyFlags & 0x8081L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.iconTint
                        viewModelIconTint = viewModel.getIconTint();
                    }
            }
            if ((dirtyFlags & 0x8021L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.iconSize
                        viewModelIconSize = viewModel.getIconSize();
                    }
            }
            if ((dirtyFlags & 0x8041L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.icon
                        viewModelIcon = viewModel.getIcon();
                    }
            }
            if ((dirtyFlags & 0x9001L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.textGravity
                        viewModelTextGravity = viewModel.getTextGravity();
                    }
            }
            if ((dirtyFlags & 0x8101L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.extraIconMarginEnd
                        viewModelExtraIconMarginEnd = viewModel.getExtraIconMarginEnd();
                    }
            }
            if ((dirtyFlags & 0x8011L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.extraIconMarginStart
                        viewModelExtraIconMarginStart = viewModel.getExtraIconMarginStart();
                    }
            }
            if ((dirtyFlags & 0x8201L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.textPrimary
                        viewModelTextPrimary = viewModel.getTextPrimary();
                    }
            }
            if ((dirtyFlags & 0x8005L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.backgroundColor
                        viewModelBackgroundColor = viewModel.getBackgroundColor();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x8003L) != 0) {

            // The root row takes its height, click listener, background colour and visibility from
            // the model. The two spacers, at indices 1 and 3, take their widths from the extra
            // icon margins.
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setLayoutHeight(this.mboundView0, viewModelItemHeight);
        }
        if ((dirtyFlags & 0x8001L) != 0) {

            this.mboundView0.setOnClickListener(viewModelOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x8005L) != 0) {

            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setBackgroundColor(this.mboundView0, viewModelBackgroundColor);
        }
        if ((dirtyFlags & 0x8009L) != 0) {

            this.mboundView0.setVisibility(viewModelVisibility);
        }
        if ((dirtyFlags & 0x8011L) != 0) {

            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setLayoutWidth(this.mboundView1, viewModelExtraIconMarginStart);
        }
        if ((dirtyFlags & 0x8021L) != 0) {

            // One iconSize value sizes both the leading icon and the expand icon, setting width
            // and height alike. For example, a size of 24 gives both images 24 by 24.
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setLayoutWidth(this.mboundView2, (float)viewModelIconSize);
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setLayoutHeight(this.mboundView2, (float)viewModelIconSize);
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setLayoutWidth(this.mboundView5, (float)viewModelIconSize);
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setLayoutHeight(this.mboundView5, (float)viewModelIconSize);
        }
        if ((dirtyFlags & 0x8041L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView2, viewModelIcon);
        }
        if ((dirtyFlags & 0x8081L) != 0) {

            // The same tint value is applied to both icons, so they always share one colour.
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.tintTemplate(this.mboundView2, viewModelIconTint);
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.tintTemplate(this.mboundView5, viewModelIconTint);
        }
        if ((dirtyFlags & 0x8101L) != 0) {

            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setLayoutWidth(this.mboundView3, viewModelExtraIconMarginEnd);
        }
        if ((dirtyFlags & 0x8201L) != 0) {

            // The label's text, colour, size and gravity each have their own bit, so changing one
            // of them leaves the other three untouched.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelTextPrimary);
        }
        if ((dirtyFlags & 0x8401L) != 0) {

            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setTextColor(this.mboundView4, viewModelTextColor);
        }
        if ((dirtyFlags & 0x8801L) != 0) {

            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setTextSize(this.mboundView4, viewModelTextSize);
        }
        if ((dirtyFlags & 0x9001L) != 0) {

            this.mboundView4.setGravity(viewModelTextGravity);
        }
        if ((dirtyFlags & 0xa001L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView5, viewModelExpandIcon);
        }
        if ((dirtyFlags & 0xc001L) != 0) {

            this.mboundView5.setVisibility(viewModelExpandIconVisibility);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.drabelix.smartlibrary.menu.viewmodel.NavigationItemViewModel value;
        /**
         * Returning null for a null model lets the caller hand the result straight to
         * setOnClickListener, which removes the listener rather than leaving one that points at no
         * model.
         */
        public OnClickListenerImpl setValue(com.drabelix.smartlibrary.menu.viewmodel.NavigationItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The click is forwarded to the model captured by the most recent setValue call,
            // together with the clicked view.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.itemHeight
        flag 2 (0x4L): viewModel.backgroundColor
        flag 3 (0x8L): viewModel.visibility
        flag 4 (0x10L): viewModel.extraIconMarginStart
        flag 5 (0x20L): viewModel.iconSize
        flag 6 (0x40L): viewModel.icon
        flag 7 (0x80L): viewModel.iconTint
        flag 8 (0x100L): viewModel.extraIconMarginEnd
        flag 9 (0x200L): viewModel.textPrimary
        flag 10 (0x400L): viewModel.textColor
        flag 11 (0x800L): viewModel.textSize
        flag 12 (0x1000L): viewModel.textGravity
        flag 13 (0x2000L): viewModel.expandIcon
        flag 14 (0x4000L): viewModel.expandIconVisibility
        flag 15 (0x8000L): null
    flag mapping end*/
}
