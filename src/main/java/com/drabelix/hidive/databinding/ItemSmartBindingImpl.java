/*
 * Binds a SmartItemViewModel to item_smart: a click listener and a visibility on an inner layout;
 * title, subtitle and extra-info texts; seek bar progress and visibility; and a thumbnail loaded
 * from a URL with the model's context. Dirty bits live in mDirtyFlags under synchronized(this).
 * setViewModel sets 0x1, onFieldChange maps each model property id to its own bit, invalidateAll
 * sets 0x400, and executeBindings clears the bits and updates only the views whose mask meets a
 * set bit. Each view mask is 0x401 plus that property's bits, so a new model or a full refresh
 * touches everything while one property change touches only its own view.
 */
package com.drabelix.hidive.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;
import com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemViewModel;

public class ItemSmartBindingImpl extends ItemSmartBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only titleSection is found by id, at binding index 7; indexes 0 to 6 come from binding
        // tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleSection, 7);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView1;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView6;

    public ItemSmartBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: tagged views at 0 to 6 and titleSection at 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemSmartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 0 is the root (smart), 2 is thumbnail, 4 subtitle, 5 seekBar and 7 titleSection;
        // indexes 1, 3 and 6 are kept as private fields here.
        super(bindingComponent, root, 1
            , (android.widget.SeekBar) bindings[5]
            , (androidx.percentlayout.widget.PercentRelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            );
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        // titleSection gets no tag reset because it was found by id, not by tag.
        this.seekBar.setTag(null);
        this.smart.setTag(null);
        this.subtitle.setTag(null);
        this.thumbnail.setTag(null);
        setRootTag(root);
        // Sets 0x400, so the first pass runs every read and every view update.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x400 lies in every view mask in executeBindings, from 0x403 to 0x601.
            mDirtyFlags = 0x400L;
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
        // 140: viewModel
        if (140 == variableId) {
            setViewModel((SmartItemViewModel) variable);
        }
        else  {
            // Any other id is refused with false, and the binding stays unchanged.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SmartItemViewModel ViewModel) {
        // Slot 0 now listens to the new model, and the previous model's listener is dropped.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 lies in every mask, so a new model rewrites every view; with null, the strings
            // and the listener become null and the ints become 0.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 is registered, so any other slot returns false.
                return onChangeViewModel((SmartItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(SmartItemViewModel ViewModel, int fieldId) {
        // 0: all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // 82: onClickItem
        else if (fieldId == 82) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // 143: viewVisibility
        else if (fieldId == 143) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 134) {
            synchronized(this) {
                    // Field ids 134 and 26 set 0x8 and 0x10; both bits lie only in mask 0x419, so
                    // either one re-reads context and thumbUrl and reloads the thumbnail.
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
        // 136: title
        else if (fieldId == 136) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // 120: subtitle
        else if (fieldId == 120) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // 110: seekbarProgress
        else if (fieldId == 110) {
            synchronized(this) {
                    // Example: fieldId 110 sets 0x80, and 0x481 is the only mask that meets it, so
                    // only the seek bar progress is rewritten.
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // 111: seekbarVisibility
        else if (fieldId == 111) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // 43: extraInfo
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // Unlisted field ids return false and trigger no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits together means changes arriving mid-pass set new bits
            // for the next pass.
            mDirtyFlags = 0;
        }
        int viewModelViewVisibility = 0;
        java.lang.String viewModelExtraInfo = null;
        java.lang.String viewModelSubtitle = null;
        int viewModelSeekbarProgress = 0;
        com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemViewModel viewModel = mViewModel;
        android.view.View.OnClickListener viewModelOnClickItem = null;
        java.lang.String viewModelTitle = null;
        int viewModelSeekbarVisibility = 0;
        java.lang.String viewModelThumbUrl = null;
        android.content.Context viewModelContext = null;

        // 0x7ff spans bits 0 to 10; when all are clear, every read is skipped.
        if ((dirtyFlags & 0x7ffL) != 0) {


            if ((dirtyFlags & 0x405L) != 0) {

                    // With a null model each read is skipped, leaving null or 0 in the local,
                    // which is still passed to its view below.
                    if (viewModel != null) {
                        // read viewModel.viewVisibility
                        viewModelViewVisibility = viewModel.getViewVisibility();
                    }
            }
            if ((dirtyFlags & 0x501L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.seekbarVisibility
                        viewModelSeekbarVisibility = viewModel.getSeekbarVisibility();
                    }
            }
            if ((dirtyFlags & 0x421L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
            }
            if ((dirtyFlags & 0x403L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onClickItem
                        viewModelOnClickItem = viewModel.getOnClickItem();
                    }
            }
            if ((dirtyFlags & 0x419L) != 0) {

                    // context and thumbUrl share one mask because loadImage takes both.
                    if (viewModel != null) {
                        // read viewModel.context
                        viewModelContext = viewModel.getContext();
                        // read viewModel.thumbUrl
                        viewModelThumbUrl = viewModel.getThumbUrl();
                    }
            }
            if ((dirtyFlags & 0x601L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.extraInfo
                        viewModelExtraInfo = viewModel.getExtraInfo();
                    }
            }
            if ((dirtyFlags & 0x481L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.seekbarProgress
                        viewModelSeekbarProgress = viewModel.getSeekbarProgress();
                    }
            }
            if ((dirtyFlags & 0x441L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.getSubtitle();
                    }
            }
        }
        if ((dirtyFlags & 0x403L) != 0) {

            // A null model leaves viewModelOnClickItem null, so mboundView1 loses its click
            // listener.
            this.mboundView1.setOnClickListener(viewModelOnClickItem);
        }
        if ((dirtyFlags & 0x405L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView1, viewModelViewVisibility);
        }
        if ((dirtyFlags & 0x421L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelTitle);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelExtraInfo);
        }
        if ((dirtyFlags & 0x481L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.progress(this.seekBar, viewModelSeekbarProgress);
        }
        if ((dirtyFlags & 0x501L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.seekBar, viewModelSeekbarVisibility);
        }
        if ((dirtyFlags & 0x441L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, viewModelSubtitle);
        }
        if ((dirtyFlags & 0x419L) != 0) {

            // The thumbnail reloads when 0x1, 0x8, 0x10 or 0x400 is set.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.loadImage(this.thumbnail, viewModelThumbUrl, viewModelContext);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.onClickItem
        flag 2 (0x4L): viewModel.viewVisibility
        flag 5 (0x20L): viewModel.title
        flag 6 (0x40L): viewModel.subtitle
        flag 7 (0x80L): viewModel.seekbarProgress
        flag 8 (0x100L): viewModel.seekbarVisibility
        flag 9 (0x200L): viewModel.extraInfo
        flag 10 (0x400L): null
    flag mapping end*/
}
