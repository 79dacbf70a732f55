/*
 * Keeps the carousel item views in step with a MediaItemViewModel through a bit mask of pending
 * changes. setViewModel and the view model's property callbacks only set bits in mDirtyFlags and
 * ask for a rebind. executeBindings later takes and clears the mask, reads just the properties
 * whose bits are set, and writes them into their views. Bit 0x1 stands for the view model itself,
 * 0x2 to 0x80 for one property each, and 0x100 for a full invalidation, so a view is rewritten
 * when its own bit, 0x1 or 0x100 is set.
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

public class MediaItemCarouselBindingImpl extends MediaItemCarouselBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // titleSection has an id but no expression, so mapBindings finds it by id and stores it in
        // slot 6, after the tagged slots 0 to 5; that is why the count passed below is 7.
        sViewsWithIds.put(R.id.titleSection, 6);
    }
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView5;

    public MediaItemCarouselBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MediaItemCarouselBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the layout root, kept as smart. The text views in slots 2 and 5, which show
        // the title and the extra info, have no public field and are kept privately for
        // executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.SeekBar) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            );
        this.mboundView2 = (android.widget.TextView) bindings[2];
        // Clearing the tags that mapBindings used to locate each view leaves getTag free for other
        // code.
        this.mboundView2.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.seekBar.setTag(null);
        this.smart.setTag(null);
        this.subtitle.setTag(null);
        this.thumbnail.setTag(null);
        // setRootTag lets DataBindingUtil.getBinding(root) return this binding; invalidateAll then
        // schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 lies in every view's mask, so the next pass runs all seven view writes;
                // any narrower bits already set are covered by it and can be dropped.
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
            setViewModel((com.drabelix.smartlibrary.shared.mediaitem.viewmodel.MediaItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.drabelix.smartlibrary.shared.mediaitem.viewmodel.MediaItemViewModel ViewModel) {
        // updateRegistration moves the slot 0 listener from the previous view model to this one,
        // so its later property changes reach onFieldChange; with null, the old listener is only
        // removed.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 is in every mask, so a new view model, null included, rewrites every view; with
            // null, executeBindings passes null text, progress 0 and visibility 0.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 is ever registered. Returning true makes ViewDataBinding request a
                // rebind, while false leaves the views as they are.
                return onChangeViewModel((com.drabelix.smartlibrary.shared.mediaitem.viewmodel.MediaItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.drabelix.smartlibrary.shared.mediaitem.viewmodel.MediaItemViewModel ViewModel, int fieldId) {
        // BR._all means any property may have changed, so it sets the same bit as a new view
        // model; field ids not listed here fall through to false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.viewVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.thumbUrl) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.subtitle) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.seekbarProgress) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.seekbarVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.extraInfo) {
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
            // Swapping the mask out under the lock means a change that arrives while views are
            // being written sets fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        int viewModelViewVisibility = 0;
        java.lang.String viewModelThumbUrl = null;
        int viewModelSeekbarVisibility = 0;
        int viewModelSeekbarProgress = 0;
        java.lang.String viewModelExtraInfo = null;
        com.drabelix.smartlibrary.shared.mediaitem.viewmodel.MediaItemViewModel viewModel = mViewModel;
        java.lang.String viewModelSubtitle = null;

        // Locals keep their null or 0 defaults unless read, but each view write is gated by the
        // same mask as its read, so defaults reach the views only when the view model is null.
        if ((dirtyFlags & 0x1ffL) != 0) {



                if (viewModel != null) {
                    // Example: a title change sets 0x8, and 0x8 & 0x109 is nonzero, so only
                    // getTitle runs. Below, only mboundView2 is written, because 0x8 misses every
                    // other mask.
                    if ((dirtyFlags & 0x109L) != 0) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                    if ((dirtyFlags & 0x103L) != 0) {
                        // read viewModel.viewVisibility
                        viewModelViewVisibility = viewModel.getViewVisibility();
                    }
                    if ((dirtyFlags & 0x105L) != 0) {
                        // read viewModel.thumbUrl
                        viewModelThumbUrl = viewModel.getThumbUrl();
                    }
                    if ((dirtyFlags & 0x141L) != 0) {
                        // read viewModel.seekbarVisibility
                        viewModelSeekbarVisibility = viewModel.getSeekbarVisibility();
                    }
                    if ((dirtyFlags & 0x121L) != 0) {
                        // read viewModel.seekbarProgress
                        viewModelSeekbarProgress = viewModel.getSeekbarProgress();
                    }
                    if ((dirtyFlags & 0x181L) != 0) {
                        // read viewModel.extraInfo
                        viewModelExtraInfo = viewModel.getExtraInfo();
                    }
                    if ((dirtyFlags & 0x111L) != 0) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.getSubtitle();
                    }
                }
        }
        if ((dirtyFlags & 0x109L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelTitle);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelExtraInfo);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            this.seekBar.setProgress(viewModelSeekbarProgress);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            // The seek bar gets two independent writes, progress under 0x20 and visibility under
            // 0x40, so changing one does not redo the other.
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.visibility(this.seekBar, viewModelSeekbarVisibility);
        }
        if ((dirtyFlags & 0x103L) != 0) {

            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.visibility(this.smart, viewModelViewVisibility);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, viewModelSubtitle);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.loadImage(this.thumbnail, viewModelThumbUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
