/*
 * Keeps a list card's views in step with a SmartItemViewModel. The model is observed in local
 * field slot 0, and each property notification sets one bit in mDirtyFlags. requestRebind later
 * leads to executeBindings, which takes and clears the bits under the object lock. Each view
 * update runs only when its mask holds its property bit, the new-model bit 0x1, or the
 * full-refresh bit 0x200 set by invalidateAll. The constructor maps seven views, clears their tags
 * and forces a complete first bind.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;

public class ItemCardListLiveBindingImpl extends ItemCardListLiveBinding {

    /**
     * There are no included layouts, and sViewsWithIds lists only titleSection at slot 6, a view
     * found by id that executeBindings never writes to.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleSection, 6);
    }
    /**
     * Slots 2 and 5 are not handed to the superclass constructor, so they are kept here:
     * executeBindings writes the title into mboundView2 and extraInfo into mboundView5.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView5;

    public ItemCardListLiveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 7-element array, one entry per binding slot, which the private
        // constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemCardListLiveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves the single observed slot that setViewModel registers into;
        // the views are passed in superclass parameter order, which takes slots 0, 4, 3, 1 and 6.
        super(bindingComponent, root, 1
            , (androidx.percentlayout.widget.PercentRelativeLayout) bindings[0]
            , (android.widget.SeekBar) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            );
        // Tags used to locate the bound views are cleared once mapped, and setRootTag links root
        // to this binding; invalidateAll comes last so the first pass sees bit 0x200 and sets
        // every view.
        this.card.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.seekBar.setTag(null);
        this.subtitle.setTag(null);
        this.thumbnail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the flags rather than OR-ing into them; every update mask in executeBindings
     * contains 0x200, so all seven view updates run on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /**
     * The read is locked because notifications and executeBindings change mDirtyFlags under the
     * same lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 140 is accepted and routed to setViewModel, where a value of another type
     * fails the cast; any other id returns false and changes nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (140 == variableId) {
            setViewModel((com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration moves slot 0 observation to the new model before it is stored, so the old
     * model's notifications stop arriving; bit 0x1 then forces every property to be read again,
     * and a null model sends defaults to all views.
     */
    public void setViewModel(@Nullable com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    /**
     * Only slot 0 exists, so any other localFieldId returns false; a true result marks the change
     * as needing a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Each known field id sets exactly one bit. For example, field id 136 sets 0x10, which only
     * the title mask 0x211 contains, so only mboundView2's text is rewritten. Field id 0 sets 0x1,
     * which refreshes everything, and an unknown id returns false.
     */
    private boolean onChangeViewModel(com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 82) {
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
        else if (fieldId == 136) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 120) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 110) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 111) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and then zeroing under the lock means a notification that arrives mid-pass sets
        // a fresh bit for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults reach the views when viewModel is null: null strings, listener and
        // context, and 0 for progress and visibility.
        int viewModelSeekbarVisibility = 0;
        java.lang.String viewModelTitle = null;
        android.view.View.OnClickListener viewModelOnClickItem = null;
        java.lang.String viewModelExtraInfo = null;
        com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemViewModel viewModel = mViewModel;
        int viewModelSeekbarProgress = 0;
        java.lang.String viewModelSubtitle = null;
        android.content.Context viewModelContext = null;
        java.lang.String viewModelThumbUrl = null;

        // 0x3ff covers all ten flag bits. Each read below uses the same mask as the view update
        // that consumes it, so a property is fetched only when it will be applied.
        if ((dirtyFlags & 0x3ffL) != 0) {


            if ((dirtyFlags & 0x281L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.seekbarVisibility
                        viewModelSeekbarVisibility = viewModel.getSeekbarVisibility();
                    }
            }
            if ((dirtyFlags & 0x211L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
            }
            if ((dirtyFlags & 0x203L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.onClickItem
                        viewModelOnClickItem = viewModel.getOnClickItem();
                    }
            }
            if ((dirtyFlags & 0x301L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.extraInfo
                        viewModelExtraInfo = viewModel.getExtraInfo();
                    }
            }
            if ((dirtyFlags & 0x241L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.seekbarProgress
                        viewModelSeekbarProgress = viewModel.getSeekbarProgress();
                    }
            }
            if ((dirtyFlags & 0x221L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.getSubtitle();
                    }
            }
            // Context and thumbUrl share mask 0x20d (0x200, 0x8, 0x4, 0x1), so a change to either
            // re-reads both and reloads the thumbnail with the pair.
            if ((dirtyFlags & 0x20dL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.context
                        viewModelContext = viewModel.getContext();
                        // read viewModel.thumbUrl
                        viewModelThumbUrl = viewModel.getThumbUrl();
                    }
            }
        }
        // With a null model this passes a null listener, which removes any earlier click handler
        // from card.
        if ((dirtyFlags & 0x203L) != 0) {

            this.card.setOnClickListener(viewModelOnClickItem);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelTitle);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelExtraInfo);
        }
        // Progress (0x40) and visibility (0x80) have separate masks, so a notification with field
        // id 110 updates only the seek bar's progress and leaves its visibility as it was.
        if ((dirtyFlags & 0x241L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.progress(this.seekBar, viewModelSeekbarProgress);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.seekBar, viewModelSeekbarVisibility);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, viewModelSubtitle);
        }
        if ((dirtyFlags & 0x20dL) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.loadImage(this.thumbnail, viewModelThumbUrl, viewModelContext);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.onClickItem
        flag 2 (0x4L): viewModel.thumbUrl
        flag 3 (0x8L): viewModel.context
        flag 4 (0x10L): viewModel.title
        flag 5 (0x20L): viewModel.subtitle
        flag 6 (0x40L): viewModel.seekbarProgress
        flag 7 (0x80L): viewModel.seekbarVisibility
        flag 8 (0x100L): viewModel.extraInfo
        flag 9 (0x200L): null
    flag mapping end*/
}
