/*
 * Binds a ChannelProgramItemViewModel to a program row made of four text views, a seek bar and a
 * plain view whose background shows a border color. Changes come in two ways: through
 * setViewModel, or through the view model's property callbacks, which onFieldChange routes to
 * onChangeViewModel. Each path sets a bit in mDirtyFlags and asks for a rebind. executeBindings
 * then takes and clears those bits under the object's lock, reads only the getters whose bits are
 * set, and writes just the matching views.
 */
package com.drabelix.smartlibrary.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.drabelix.smartlibrary.BR;

public class ChannelProgramItemBindingImpl extends ChannelProgramItemBinding  {

    /**
     * Both arrays are null because the layout has no included binding layouts and no views found
     * by id alone, so mapBindings finds all seven views from their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * This view carries no text and is used only for its background, which executeBindings paints
     * with the view model's border color.
     */
    @NonNull
    private final android.view.View mboundView6;

    /**
     * mapBindings walks the root's view tree and fills an array of 7 slots indexed by binding tag,
     * and the private constructor then takes each view out by its slot number.
     */
    public ChannelProgramItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ChannelProgramItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; the view model is the only one, registered
        // as local field 0 in setViewModel. Slot 0, the LinearLayout, and slot 5, the SeekBar, go
        // to the base class, and the remaining slots are kept here.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.SeekBar) bindings[5]
            );
        this.mboundView1 = (android.widget.TextView) bindings[1];
        // Each view's binding tag is cleared once mapBindings has used it to find the view, so no
        // binding marker stays on the view.
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.view.View) bindings[6];
        this.mboundView6.setTag(null);
        this.rootView.setTag(null);
        this.seekBar.setTag(null);
        // Links the root view to this binding, so a later bind call on the same view can find this
        // binding again.
        setRootTag(root);
        // Queues the first full pass, so every view is written once even before any view model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000L;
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

    /**
     * This is the generic entry point keyed by BR id, and only BR.viewModel is accepted. Any other
     * id returns false and changes nothing, and an object of the wrong type fails the cast with a
     * ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.drabelix.smartlibrary.guide.viewmodel.ChannelProgramItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration runs first, so the property listener moves from the old view model to the
     * new one (or is dropped for null) before the field changes. Bit 0x1 is part of every mask, so
     * a new view model refreshes all views. With null, the reads are skipped and the local
     * defaults are written: null strings, 0 for numbers and colors, and INVISIBLE for the seek
     * bar.
     */
    public void setViewModel(@Nullable com.drabelix.smartlibrary.guide.viewmodel.ChannelProgramItemViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.smartlibrary.guide.viewmodel.ChannelProgramItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each changed property to its own bit, and BR._all maps to 0x1, which reloads
     * everything. For example, a title change sets 0x2, which matches only mask 0x1003, so
     * executeBindings reads getTitle and updates mboundView1 alone. An unknown property id returns
     * false, and no rebind follows.
     */
    private boolean onChangeViewModel(com.drabelix.smartlibrary.guide.viewmodel.ChannelProgramItemViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.textColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.startTime) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.alphaTextColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.endTime) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.seekBarWidth) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.seekBarMax) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.progress) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.seekBarColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.live) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.borderColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock, so a change that arrives while the views
        // are being updated sets fresh bits for a later pass and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        int viewModelTextColor = 0;
        java.lang.String viewModelStartTime = null;
        int viewModelAlphaTextColor = 0;
        java.lang.String viewModelEndTime = null;
        float androidxDatabindingViewDataBindingSafeUnboxViewModelSeekBarWidth = 0f;
        int viewModelSeekBarMax = 0;
        int viewModelProgress = 0;
        int viewModelSeekBarColor = 0;
        // mViewModel is read once into a local, so every getter in this pass uses the same object
        // even if setViewModel runs at the same time.
        com.drabelix.smartlibrary.guide.viewmodel.ChannelProgramItemViewModel viewModel = mViewModel;
        int viewModelBorderColor = 0;
        boolean viewModelLive = false;
        int viewModelLiveInt4Int0Int8 = 0;

        // 0x1fff covers bits 0 through 12, which are all the bits set outside this method.
        if ((dirtyFlags & 0x1fffL) != 0) {


                // Each mask is one property bit plus the view-model bit 0x1 plus the
                // invalidate-all bit 0x1000; for example, 0x1101 is 0x100 (progress) + 0x1 +
                // 0x1000. When the view model is null, the local keeps its default.
                if ((dirtyFlags & 0x1101L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getProgress()
                        viewModelProgress = viewModel.getProgress();
                    }
                }
                if ((dirtyFlags & 0x1009L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.startTime
                        viewModelStartTime = viewModel.getStartTime();
                    }
                }
                if ((dirtyFlags & 0x1005L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.textColor
                        viewModelTextColor = viewModel.getTextColor();
                    }
                }
                if ((dirtyFlags & 0x1801L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.borderColor
                        viewModelBorderColor = viewModel.getBorderColor();
                    }
                }
                if ((dirtyFlags & 0x1041L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.seekBarWidth
                        androidxDatabindingViewDataBindingSafeUnboxViewModelSeekBarWidth = viewModel.getSeekBarWidth();
                    }
                }
                // A live item makes the seek bar VISIBLE. A non-live item, or a null view model
                // (which leaves viewModelLive false), makes it INVISIBLE, so the seek bar keeps
                // its layout space. Bits 0x4000 and 0x2000 record which branch was taken.
                if((dirtyFlags & 0x1401L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isLive()
                        viewModelLive = viewModel.isLive();
                    }
                    if(viewModelLive) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                        // read viewModel.isLive() ? View.VISIBLE : View.INVISIBLE
                        viewModelLiveInt4Int0Int8 = ((viewModelLive) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
                if ((dirtyFlags & 0x1021L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.endTime
                        viewModelEndTime = viewModel.getEndTime();
                    }
                }
                if ((dirtyFlags & 0x1003L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                }
                if ((dirtyFlags & 0x1081L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getSeekBarMax()
                        viewModelSeekBarMax = viewModel.getSeekBarMax();
                    }
                }
                if ((dirtyFlags & 0x1201L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getSeekBarColor()
                        viewModelSeekBarColor = viewModel.getSeekBarColor();
                    }
                }
                if ((dirtyFlags & 0x1011L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.alphaTextColor
                        viewModelAlphaTextColor = viewModel.getAlphaTextColor();
                    }
                }
        }
        // The write phase uses the same masks as the read phase, so a view is written only when
        // its value was just read. If the two masks differ, a view would receive a default instead
        // of the real value.
        if ((dirtyFlags & 0x1003L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelTitle);
        }
        if ((dirtyFlags & 0x1005L) != 0) {
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setTextColor(this.mboundView1, viewModelTextColor);
        }
        if ((dirtyFlags & 0x1009L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelStartTime);
        }
        // A single alpha text color is applied to three views: the start time, mboundView3 and the
        // end time.
        if ((dirtyFlags & 0x1011L) != 0) {
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setTextColor(this.mboundView2, viewModelAlphaTextColor);
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setTextColor(this.mboundView3, viewModelAlphaTextColor);
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setTextColor(this.mboundView4, viewModelAlphaTextColor);
        }
        if ((dirtyFlags & 0x1021L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelEndTime);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setBackgroundColor(this.mboundView6, viewModelBorderColor);
        }
        if ((dirtyFlags & 0x1041L) != 0) {
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setLayoutWidth(this.seekBar, androidxDatabindingViewDataBindingSafeUnboxViewModelSeekBarWidth);
        }
        // When both values are dirty, the max is set before the progress, so the progress is
        // applied against the new max.
        if ((dirtyFlags & 0x1081L) != 0) {
            this.seekBar.setMax(viewModelSeekBarMax);
        }
        if ((dirtyFlags & 0x1101L) != 0) {
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.progress(this.seekBar, viewModelProgress);
        }
        if ((dirtyFlags & 0x1201L) != 0) {
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setProgressBarColor(this.seekBar, viewModelSeekBarColor);
        }
        if ((dirtyFlags & 0x1401L) != 0) {
            // Receives the VISIBLE or INVISIBLE value chosen from the live flag in the read phase.
            this.seekBar.setVisibility(viewModelLiveInt4Int0Int8);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.title
        flag 2 (0x4L): viewModel.textColor
        flag 3 (0x8L): viewModel.startTime
        flag 4 (0x10L): viewModel.alphaTextColor
        flag 5 (0x20L): viewModel.endTime
        flag 6 (0x40L): viewModel.seekBarWidth
        flag 7 (0x80L): viewModel.seekBarMax
        flag 8 (0x100L): viewModel.progress
        flag 9 (0x200L): viewModel.seekBarColor
        flag 10 (0x400L): viewModel.live
        flag 11 (0x800L): viewModel.borderColor
        flag 12 (0x1000L): invalidate all
        flag 13 (0x2000L): viewModel.live ? View.VISIBLE : View.INVISIBLE
        flag 14 (0x4000L): viewModel.live ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
