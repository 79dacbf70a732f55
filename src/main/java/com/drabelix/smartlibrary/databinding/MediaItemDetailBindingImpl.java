/*
 * Keeps the detail screen views in step with a DetailMediaItemViewModel through a bit mask of
 * pending changes. setViewModel and the view model's property callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears the mask, reads only
 * the dirty properties, and writes them to their views. Bit 0x1 is the view model itself; 0x2 to
 * 0x80 cover one property each (click listener, image URL, fab color, play visibility, title,
 * duration, description); and 0x100 is a full invalidation. A view therefore updates when its own
 * bit, 0x1 or 0x100 is set.
 */
package com.drabelix.smartlibrary.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drabelix.smartlibrary.BR;
import com.drabelix.smartlibrary.R;

public class MediaItemDetailBindingImpl extends MediaItemDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // thumbnail_layout and titleAndDuration carry ids but no expressions, so mapBindings finds
        // them by id and places them in slots 7 and 8; the count of 9 below covers slots 0 to 8.
        sViewsWithIds.put(R.id.thumbnail_layout, 7);
        sViewsWithIds.put(R.id.titleAndDuration, 8);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public MediaItemDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MediaItemDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 0 and 1 are RelativeLayouts with no public field. Slot 0 is the layout root, and
        // slot 1 is kept because executeBindings sets its click listener.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (com.drabelix.smartlibrary.aspectratio.AspectRatioFrameView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[8]
            );
        this.description.setTag(null);
        this.duration.setTag(null);
        this.fab.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tags that mapBindings used to locate these views leaves getTag free for
        // other code.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.thumbnail.setTag(null);
        this.title.setTag(null);
        // setRootTag lets DataBindingUtil.getBinding(root) return this binding; invalidateAll then
        // schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 lies in every view mask, so after construction or an explicit call, the
                // next pass runs all seven view writes; narrower bits already set are covered and
                // can be dropped.
                mDirtyFlags = 0x100L;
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
        if (BR.viewModel == variableId) {
            setViewModel((com.drabelix.smartlibrary.detailtab.viewmodel.DetailMediaItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.drabelix.smartlibrary.detailtab.viewmodel.DetailMediaItemViewModel ViewModel) {
        // updateRegistration moves the slot 0 listener from the previous view model to this one,
        // so its property changes reach onFieldChange; with null, the old listener is only
        // removed.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 belongs to all seven masks, so a new view model rewrites every view. With null,
            // the text views receive null and mboundView1 gets a null click listener, which
            // removes any earlier one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 is registered. Returning true makes ViewDataBinding schedule a
                // rebind, and false leaves the views unchanged.
                return onChangeViewModel((com.drabelix.smartlibrary.detailtab.viewmodel.DetailMediaItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.drabelix.smartlibrary.detailtab.viewmodel.DetailMediaItemViewModel ViewModel, int fieldId) {
        // BR._all means any property may have changed, so it reuses the bit for a new view model;
        // unknown field ids fall through to false and cause no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.onItemClick) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.imageUrl) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.fabColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.playVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.duration) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.description) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping the mask out under the lock means a change that lands while views are being
            // written sets fresh bits and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelImageUrl = null;
        int viewModelFabColor = 0;
        java.lang.String viewModelTitle = null;
        int viewModelPlayVisibility = 0;
        java.lang.String viewModelDescription = null;
        java.lang.String viewModelDuration = null;
        com.drabelix.smartlibrary.detailtab.viewmodel.DetailMediaItemViewModel viewModel = mViewModel;
        android.view.View.OnClickListener viewModelOnItemClick = null;

        // Locals keep their null or 0 defaults unless read, but each write below is gated by the
        // same mask as its read, so defaults reach the views only when the view model is null.
        if ((dirtyFlags & 0x1ffL) != 0) {



                if (viewModel != null) {
                    // Example: right after invalidateAll the mask is 0x100. 0x100 & 0x1ff is
                    // nonzero and 0x100 matches every mask below, so every getter is called and
                    // every view is written.
                    if ((dirtyFlags & 0x105L) != 0) {
                        // read viewModel.imageUrl
                        viewModelImageUrl = viewModel.getImageUrl();
                    }
                    if ((dirtyFlags & 0x109L) != 0) {
                        // read viewModel.fabColor
                        viewModelFabColor = viewModel.getFabColor();
                    }
                    if ((dirtyFlags & 0x121L) != 0) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                    if ((dirtyFlags & 0x181L) != 0) {
                        // read viewModel.description
                        viewModelDescription = viewModel.getDescription();
                    }
                    if ((dirtyFlags & 0x103L) != 0) {
                        // read viewModel.onItemClick
                        viewModelOnItemClick = viewModel.getOnItemClick();
                    }
                    if ((dirtyFlags & 0x111L) != 0) {
                        // read viewModel.playVisibility
                        viewModelPlayVisibility = viewModel.getPlayVisibility();
                    }
                    if ((dirtyFlags & 0x141L) != 0) {
                        // read viewModel.duration
                        viewModelDuration = viewModel.getDuration();
                    }
                }
        }
        if ((dirtyFlags & 0x181L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, viewModelDescription);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.duration, viewModelDuration);
        }
        // The fab takes two writes with separate bits: color under 0x8 and visibility under 0x10.
        // A play visibility change sets 0x10, and 0x10 & 0x109 is zero, so the color is not
        // reapplied.
        if ((dirtyFlags & 0x109L) != 0) {

            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setFabColor(this.fab, viewModelFabColor);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.visibility(this.fab, viewModelPlayVisibility);
        }
        if ((dirtyFlags & 0x103L) != 0) {

            // A null from getOnItemClick, or a null view model, passes null here, removing any
            // earlier listener from slot 1.
            this.mboundView1.setOnClickListener(viewModelOnItemClick);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.loadImage(this.thumbnail, viewModelImageUrl);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
