/*
 * Keeps the views of a live-item row in step with a LiveItemViewModel. The constructor finds the
 * views through mapBindings and queues a first full bind. setViewModel registers a property
 * listener on the model. Each later property change reaches onChangeViewModel, which only sets one
 * bit in mDirtyFlags. executeBindings runs on the rebind the library schedules: it takes and
 * clears those bits under the object lock, calls only the getters whose bit is set, and pushes the
 * values to the text views, color strips, image and seek bar. Bit 0x1 (new model or all fields
 * changed) and bit 0x2000 (invalidateAll) refresh every view.
 */
package com.drabelix.smartlibrary.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.drabelix.smartlibrary.BR;
import com.drabelix.smartlibrary.R;

/**
 * Passes the seek bar and three id-found layouts to the parent binding and keeps the other bound
 * views as private fields. The view model is the single observed object, tracked as local field 0.
 */
public class LiveItemBindingSw600dpImpl extends LiveItemBinding {

    /**
     * No other layouts are included, so mapBindings gets no include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry an id but no binding tag are placed by id into slots 10, 11 and 12 of the
     * 13-slot array. Slots 0 to 9 hold the views the binding finds through their tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.root_view, 10);
        sViewsWithIds.put(R.id.left_view, 11);
        sViewsWithIds.put(R.id.right_view, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.drabelix.smartlibrary.shared.helper.SquareImageView mboundView1;
    /**
     * Receives the channel title and, together with mboundView4, the model's textColor.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Colored with borderColor, like mboundView9; no text is bound to it.
     */
    @NonNull
    private final android.view.View mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    /**
     * Takes only subTextColor, which it shares with mboundView5 and mboundView7; no text is bound
     * to it.
     */
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.view.View mboundView9;

    /**
     * Walks the root view once with mapBindings into a 13-slot array (indices 0 to 12) and hands
     * that array to the private constructor.
     */
    public LiveItemBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    /**
     * The 1 passed to super reserves one observed local field, which is the index-0 slot that
     * setViewModel registers. Slot 8 is the seek bar, and slots 10 to 12 are the layouts found by
     * id.
     */
    private LiveItemBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.SeekBar) bindings[8]
            );
        // Each tagged view has its tag set to null once it is stored, because the tag only served
        // mapBindings to locate it. The id-only layouts in slots 10 to 12 are not touched.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.drabelix.smartlibrary.shared.helper.SquareImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (android.view.View) bindings[9];
        this.mboundView9.setTag(null);
        this.seekBar.setTag(null);
        // The root is tagged with this binding, and invalidateAll then queues a bind that covers
        // every view even if no view model is ever set.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the all-ones start value with just bit 0x2000. Every mask tested in executeBindings
     * contains that bit, so the next pass reads and applies every property.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    /**
     * Any set bit counts as pending, including one raised by a property change that
     * executeBindings has not yet handled.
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
     * Only BR.viewModel is accepted. Any other id leaves the binding unchanged and returns false,
     * so the caller knows the variable does not belong to this layout. An object of another type
     * fails the cast with ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.drabelix.smartlibrary.live.LiveItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Moves the property listener from the old model to the new one at local field 0 (null just
     * drops it). It then sets bit 0x1 so every getter is read again, tells observers of this
     * binding that viewModel changed, and asks for a rebind.
     */
    public void setViewModel(@Nullable com.drabelix.smartlibrary.live.LiveItemViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Called by the library when an observed object raises a property change. Local field 0 is the
     * only one registered, so any other id returns false and causes no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.smartlibrary.live.LiveItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each bindable property id to its own bit, from 0x2 for imageUrl up to 0x1000 for
     * seekBarColor; BR._all sets 0x1, the same bit as a new model. Returning true lets the library
     * schedule executeBindings, while an unlisted id returns false and nothing is redrawn.
     * Example: a textColor change sets 0x8, so only the blocks tested with 0x2009 then run.
     */
    private boolean onChangeViewModel(com.drabelix.smartlibrary.live.LiveItemViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.imageUrl) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.channelTitle) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.textColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.borderColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.programTitle) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.startTime) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.subTextColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.endTime) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.seekBarWidth) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.seekBarMax) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.progress) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.seekBarColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }





    /**
     * Applies the dirty bits collected since the last pass. It first reads every needed getter,
     * then hands each value to its view or binding adapter.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a property change that arrives while
        // this pass runs sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null model every getter is skipped, and the defaults below go to the views: null
        // text, color 0, width 0f, max 0 and progress 0.
        com.drabelix.smartlibrary.live.LiveItemViewModel viewModel = mViewModel;
        String viewModelChannelTitle = null;
        int viewModelTextColor = 0;
        String viewModelEndTime = null;
        float viewModelSeekBarWidth = 0f;
        int viewModelSubTextColor = 0;
        int viewModelProgress = 0;
        String viewModelStartTime = null;
        String viewModelImageUrl = null;
        int viewModelBorderColor = 0;
        int viewModelSeekBarMax = 0;
        String viewModelProgramTitle = null;
        int viewModelSeekBarColor = 0;

        // 0x3fff covers all fourteen bits from 0x1 to 0x2000, so the reads are skipped altogether
        // only when nothing is dirty.
        if ((dirtyFlags & 0x3fffL) != 0) {


            // Each mask is 0x2000 plus 0x1 plus the property's own bit. Here 0x2000 | 0x1 | 0x2
            // means imageUrl is read after invalidateAll, a new model, BR._all or an imageUrl
            // change.
            if ((dirtyFlags & 0x2003L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.imageUrl
                        viewModelImageUrl = viewModel.getImageUrl();
                    }
            }
            if ((dirtyFlags & 0x2801L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.progress
                        viewModelProgress = viewModel.getProgress();
                    }
            }
            if ((dirtyFlags & 0x2041L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.startTime
                        viewModelStartTime = viewModel.getStartTime();
                    }
            }
            if ((dirtyFlags & 0x2009L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.textColor
                        viewModelTextColor = viewModel.getTextColor();
                    }
            }
            if ((dirtyFlags & 0x2011L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.borderColor
                        viewModelBorderColor = viewModel.getBorderColor();
                    }
            }
            if ((dirtyFlags & 0x2005L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.channelTitle
                        viewModelChannelTitle = viewModel.getChannelTitle();
                    }
            }
            if ((dirtyFlags & 0x2201L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.seekBarWidth
                        viewModelSeekBarWidth = viewModel.getSeekBarWidth();
                    }
            }
            if ((dirtyFlags & 0x2101L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.endTime
                        viewModelEndTime = viewModel.getEndTime();
                    }
            }
            if ((dirtyFlags & 0x2021L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.programTitle
                        viewModelProgramTitle = viewModel.getProgramTitle();
                    }
            }
            if ((dirtyFlags & 0x2081L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subTextColor
                        viewModelSubTextColor = viewModel.getSubTextColor();
                    }
            }
            if ((dirtyFlags & 0x2401L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.seekBarMax
                        viewModelSeekBarMax = viewModel.getSeekBarMax();
                    }
            }
            if ((dirtyFlags & 0x3001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.seekBarColor
                        viewModelSeekBarColor = viewModel.getSeekBarColor();
                    }
            }
        }
        // Each view update is guarded by the same mask as the read that produced its value, so a
        // view is touched only when its input was refreshed in this pass.
        if ((dirtyFlags & 0x2003L) != 0) {
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.loadImage(this.mboundView1, viewModelImageUrl);
        }
        if ((dirtyFlags & 0x2005L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelChannelTitle);
        }
        // One textColor value drives both the channel-title and program-title views, and
        // borderColor below drives both strip views.
        if ((dirtyFlags & 0x2009L) != 0) {
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setTextColor(this.mboundView2, viewModelTextColor);
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setTextColor(this.mboundView4, viewModelTextColor);
        }
        if ((dirtyFlags & 0x2011L) != 0) {
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setBackgroundColor(this.mboundView3, viewModelBorderColor);
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setBackgroundColor(this.mboundView9, viewModelBorderColor);
        }
        if ((dirtyFlags & 0x2021L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelProgramTitle);
        }
        if ((dirtyFlags & 0x2041L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelStartTime);
        }
        if ((dirtyFlags & 0x2081L) != 0) {
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setTextColor(this.mboundView5, viewModelSubTextColor);
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setTextColor(this.mboundView6, viewModelSubTextColor);
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setTextColor(this.mboundView7, viewModelSubTextColor);
        }
        if ((dirtyFlags & 0x2101L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, viewModelEndTime);
        }
        if ((dirtyFlags & 0x2201L) != 0) {
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setLayoutWidth(this.seekBar, viewModelSeekBarWidth);
        }
        // When max and progress are both dirty, the max is set first, before the progress adapter
        // runs.
        if ((dirtyFlags & 0x2401L) != 0) {
            this.seekBar.setMax(viewModelSeekBarMax);
        }
        if ((dirtyFlags & 0x2801L) != 0) {
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.progress(this.seekBar, viewModelProgress);
        }
        if ((dirtyFlags & 0x3001L) != 0) {
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setProgressBarColor(this.seekBar, viewModelSeekBarColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
