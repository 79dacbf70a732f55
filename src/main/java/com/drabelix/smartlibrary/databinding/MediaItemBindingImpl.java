/*
 * Keeps a media-item row in step with a MediaItemViewModel: the thumbnail, title, subtitle,
 * extra-info text, seek bar, and the size, visibility and click listener of the outer
 * RelativeLayout. The constructor maps the seven views and calls invalidateAll. setViewModel
 * attaches a property listener as local field 0, and onChangeViewModel turns each property change
 * into one bit of mDirtyFlags. executeBindings runs on the scheduled rebind and uses those bits to
 * call only the matching getters and apply their values. Bit 0x1 (new model or BR._all) and bit
 * 0x8000 (invalidateAll) refresh everything.
 */
package com.drabelix.smartlibrary.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.drabelix.smartlibrary.BR;
import com.drabelix.smartlibrary.R;

public class MediaItemBindingImpl extends MediaItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * titleSection has an id but no binding tag, so it is placed by id in slot 6 of the 7-slot
     * array. Slots 0 to 5 come from tagged views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.titleSection, 6);
    }

    /**
     * mapBindings scans the root once into seven slots, numbered 0 to 6.
     */
    public MediaItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0 is the root RelativeLayout, handed on as smart. One local field is reserved for the
     * view model.
     */
    private MediaItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (android.widget.SeekBar) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            );
        // Only the six tagged views have their tags nulled; titleSection, found by id, is left as
        // it is.
        this.extraInfo.setTag(null);
        this.seekBar.setTag(null);
        this.smart.setTag(null);
        this.subtitle.setTag(null);
        this.thumbnail.setTag(null);
        this.title.setTag(null);
        // invalidateAll at the end queues a full first bind, so even without a view model every
        // view receives its default value.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only 0x8000, replacing the all-ones initial value. Every mask in executeBindings
     * includes that bit, so the next pass reads and applies every property.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    /**
     * True while any change bit is still waiting for executeBindings.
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
     * Accepts only BR.viewModel and returns false for any other id without changing state. A value
     * of another type fails the cast.
     */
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

    /**
     * Moves the listener at local field 0 to the new model (or drops it for null) and marks 0x1 so
     * every getter is read again. It then notifies observers of this binding and requests a
     * rebind.
     */
    public void setViewModel(@Nullable com.drabelix.smartlibrary.shared.mediaitem.viewmodel.MediaItemViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Only local field 0 exists, so any other id yields false and no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.smartlibrary.shared.mediaitem.viewmodel.MediaItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Bits run from 0x2 for itemWidth through 0x4000 for seekbarVisibility, one per property, and
     * BR._all maps to 0x1. Returning true schedules executeBindings; unlisted ids return false.
     * Example: a title change sets 0x40, so only the blocks tested with 0x8041 call getTitle and
     * set the title text.
     */
    private boolean onChangeViewModel(com.drabelix.smartlibrary.shared.mediaitem.viewmodel.MediaItemViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.itemWidth) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.itemHeight) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.itemClick) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.viewVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.thumbUrl) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.titleColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.subtitle) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.subTitleColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.subtitleVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.extraInfo) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.extraInfoVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.seekbarProgress) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.seekbarVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }





    /**
     * Runs in two phases: it reads every getter whose bit is set, then pushes each value to its
     * view.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps changes raised during this pass as bits for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelSubTitleColor = 0;
        android.view.View.OnClickListener viewModelItemClick = null;
        float viewModelItemWidth = 0f;
        int viewModelExtraInfoVisibility = 0;
        java.lang.String viewModelThumbUrl = null;
        java.lang.String viewModelExtraInfo = null;
        // When the model is null, all reads are skipped and defaults go out: null strings, 0f
        // sizes, color 0, a null click listener, and visibility 0, which setVisibility treats as
        // View.VISIBLE.
        com.drabelix.smartlibrary.shared.mediaitem.viewmodel.MediaItemViewModel viewModel = mViewModel;
        java.lang.String viewModelSubtitle = null;
        int viewModelSubtitleVisibility = 0;
        int viewModelTitleColor = 0;
        float viewModelItemHeight = 0f;
        int viewModelSeekbarVisibility = 0;
        int viewModelViewVisibility = 0;
        java.lang.String viewModelTitle = null;
        int viewModelSeekbarProgress = 0;

        // 0xffff spans all sixteen bits from 0x1 to 0x8000, so the read phase is skipped only when
        // no bit is set.
        if ((dirtyFlags & 0xffffL) != 0) {


            if ((dirtyFlags & 0x8201L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subTitleColor
                        viewModelSubTitleColor = viewModel.getSubTitleColor();
                    }
            }
            if ((dirtyFlags & 0x8081L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.titleColor
                        viewModelTitleColor = viewModel.getTitleColor();
                    }
            }
            if ((dirtyFlags & 0x8005L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.itemHeight
                        viewModelItemHeight = viewModel.getItemHeight();
                    }
            }
            if ((dirtyFlags & 0x8011L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.viewVisibility
                        viewModelViewVisibility = viewModel.getViewVisibility();
                    }
            }
            // Masks are 0x8000 | 0x1 | the property bit. Here 0xc001 pairs seekbarVisibility
            // (0x4000) with a new model and invalidateAll.
            if ((dirtyFlags & 0xc001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.seekbarVisibility
                        viewModelSeekbarVisibility = viewModel.getSeekbarVisibility();
                    }
            }
            if ((dirtyFlags & 0x8041L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
            }
            if ((dirtyFlags & 0x8401L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subtitleVisibility
                        viewModelSubtitleVisibility = viewModel.getSubtitleVisibility();
                    }
            }
            if ((dirtyFlags & 0x8801L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.extraInfo
                        viewModelExtraInfo = viewModel.getExtraInfo();
                    }
            }
            if ((dirtyFlags & 0x8009L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.itemClick
                        viewModelItemClick = viewModel.getItemClick();
                    }
            }
            if ((dirtyFlags & 0xa001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.seekbarProgress
                        viewModelSeekbarProgress = viewModel.getSeekbarProgress();
                    }
            }
            if ((dirtyFlags & 0x8101L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.getSubtitle();
                    }
            }
            if ((dirtyFlags & 0x9001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.extraInfoVisibility
                        viewModelExtraInfoVisibility = viewModel.getExtraInfoVisibility();
                    }
            }
            if ((dirtyFlags & 0x8003L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.itemWidth
                        viewModelItemWidth = viewModel.getItemWidth();
                    }
            }
            if ((dirtyFlags & 0x8021L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.thumbUrl
                        viewModelThumbUrl = viewModel.getThumbUrl();
                    }
            }
        }
        // Each write is guarded by the mask of the read that fed it, so a view changes only when
        // its value was refreshed in this pass.
        if ((dirtyFlags & 0x8801L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.extraInfo, viewModelExtraInfo);
        }
        // The single subTitleColor value colors both the extra-info text and the subtitle text.
        if ((dirtyFlags & 0x8201L) != 0) {
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setTextColor(this.extraInfo, viewModelSubTitleColor);
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setTextColor(this.subtitle, viewModelSubTitleColor);
        }
        // extraInfo and subtitle visibility go straight to View.setVisibility, while seek bar and
        // root visibility go through CustomBindingAdapter.visibility.
        if ((dirtyFlags & 0x9001L) != 0) {
            this.extraInfo.setVisibility(viewModelExtraInfoVisibility);
        }
        if ((dirtyFlags & 0xa001L) != 0) {
            this.seekBar.setProgress(viewModelSeekbarProgress);
        }
        if ((dirtyFlags & 0xc001L) != 0) {
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.visibility(this.seekBar, viewModelSeekbarVisibility);
        }
        // Width and height have separate bits, so a change to one does not apply the other again.
        if ((dirtyFlags & 0x8003L) != 0) {
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setLayoutWidth(this.smart, viewModelItemWidth);
        }
        if ((dirtyFlags & 0x8005L) != 0) {
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setLayoutHeight(this.smart, viewModelItemHeight);
        }
        // The click listener is set on the whole row and replaced on every itemClick change or new
        // model.
        if ((dirtyFlags & 0x8009L) != 0) {
            this.smart.setOnClickListener(viewModelItemClick);
        }
        if ((dirtyFlags & 0x8011L) != 0) {
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.visibility(this.smart, viewModelViewVisibility);
        }
        if ((dirtyFlags & 0x8101L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, viewModelSubtitle);
        }
        if ((dirtyFlags & 0x8401L) != 0) {
            this.subtitle.setVisibility(viewModelSubtitleVisibility);
        }
        if ((dirtyFlags & 0x8021L) != 0) {
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.loadImage(this.thumbnail, viewModelThumbUrl);
        }
        if ((dirtyFlags & 0x8041L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelTitle);
        }
        if ((dirtyFlags & 0x8081L) != 0) {
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setTextColor(this.title, viewModelTitleColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
