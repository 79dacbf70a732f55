/*
 * Binds a SmartItemViewModel to one card layout. The constructor takes seven views out of the
 * inflated tree, hands five to the ItemSmartBinding parent (passing null for its LinearLayout),
 * keeps the other three here, and then schedules a full bind. setViewModel registers the model as
 * observed field 0, so each property change it reports reaches onChangeViewModel and sets one bit
 * in mDirtyFlags. executeBindings takes and clears those bits under the same lock. It calls only
 * the getters whose bits are set and writes the results to the views, so mDirtyFlags is the state
 * every method shares.
 */
package com.drabelix.hidive.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.global.ui.binding.CustomBindingAdapter;

public class ItemSmartBindingSw600dpImpl extends ItemSmartBinding  {

    /**
     * With no included layouts and no id-only views, mapBindings locates every view by its binding
     * tag alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout container;
    @NonNull
    private final android.widget.TextView titleView;
    @NonNull
    private final android.widget.TextView extraInfoView;

    /**
     * mapBindings walks root and fills a seven-slot array, one slot per bound view, which the
     * private constructor then unpacks by index.
     */
    public ItemSmartBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemSmartBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; only the view model, registered as field 0
        // in setViewModel, uses it.
        super(bindingComponent, root, 1
            , (android.widget.SeekBar) bindings[5]
            , (androidx.percentlayout.widget.PercentRelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) null
            );
        // Slots 1, 3 and 6 are kept here because the parent has no field for them; slots 0, 2, 4
        // and 5 were passed up.
        this.container = (android.widget.RelativeLayout) bindings[1];
        // Each bound view's tag is cleared once the view has been taken from the array.
        this.container.setTag(null);
        this.titleView = (android.widget.TextView) bindings[3];
        this.titleView.setTag(null);
        this.extraInfoView = (android.widget.TextView) bindings[6];
        this.extraInfoView.setTag(null);
        this.seekBar.setTag(null);
        this.smart.setTag(null);
        this.subtitle.setTag(null);
        this.thumbnail.setTag(null);
        setRootTag(root);
        // Runs last so the first bind sees every view field already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x200 is in every mask that executeBindings tests,
                // so this single bit forces every view to be rewritten on the next pass.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only the local flags are checked; with no included bindings, nothing else can be
        // pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 140 is the only variable id this binding accepts, and it is the same id setViewModel
        // notifies. Any other id returns false and leaves state untouched, so a caller can tell
        // the variable does not belong to this layout.
        if (140 == variableId) {
            setViewModel((com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemViewModel ViewModel) {
        // Moves the observed field 0 from the old model to the new one before the field is
        // replaced, so later property changes come from the current model.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every read mask, so swapping the model refreshes all views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the view model, is observed; a change on any other field is ignored
        // and reports false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a property id reported by the model to one dirty bit and returns true so a rebind is
     * requested; an unlisted id returns false and changes nothing. Id 0 sets 0x1, which every read
     * mask contains, so it refreshes everything. Id 134, for example, sets 0x8, which hits only
     * the 0x219 mask and so reloads just the thumbnail.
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
        else if (fieldId == 143) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 134) {
            synchronized(this) {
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
        else if (fieldId == 136) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 120) {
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
        long dirtyFlags = 0;
        // Copy and zero in one locked step, so a change arriving during the pass sets fresh bits
        // that are kept for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand in when viewModel is null and are still written below: null text, 0
        // for both visibilities, a null click listener, and a null URL and context for the image.
        java.lang.String viewModelExtraInfo = null;
        int viewModelSeekbarVisibility = 0;
        java.lang.String viewModelTitle = null;
        int viewModelViewVisibility = 0;
        android.content.Context viewModelContext = null;
        com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemViewModel viewModel = mViewModel;
        java.lang.String viewModelSubtitle = null;
        java.lang.String viewModelThumbUrl = null;
        android.view.View.OnClickListener viewModelOnClickItem = null;

        // 0x3ff covers bits 0 through 9, which is every bit this class sets.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // Each mask is the property bit plus 0x1 (model swapped) and 0x200 (invalidate all);
            // for example, 0x205 = 0x200 + 0x4 + 0x1.
            if ((dirtyFlags & 0x205L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.viewVisibility
                        viewModelViewVisibility = viewModel.getViewVisibility();
                    }
            }
            if ((dirtyFlags & 0x281L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.seekbarVisibility
                        viewModelSeekbarVisibility = viewModel.getSeekbarVisibility();
                    }
            }
            if ((dirtyFlags & 0x221L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
            }
            // Context and thumbUrl share one mask, 0x219 = 0x200 + 0x10 + 0x8 + 0x1, because
            // loadImage needs both; a change to either re-reads both.
            if ((dirtyFlags & 0x219L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.context
                        viewModelContext = viewModel.getContext();
                        // read viewModel.thumbUrl
                        viewModelThumbUrl = viewModel.getThumbUrl();
                    }
            }
            if ((dirtyFlags & 0x241L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.getSubtitle();
                    }
            }
            if ((dirtyFlags & 0x301L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.extraInfo
                        viewModelExtraInfo = viewModel.getExtraInfo();
                    }
            }
            if ((dirtyFlags & 0x203L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.onClickItem
                        viewModelOnClickItem = viewModel.getOnClickItem();
                    }
            }
        }
        // Each write repeats the mask of its read, so a view is touched only when its value was
        // just re-read.
        if ((dirtyFlags & 0x203L) != 0) {
            this.container.setOnClickListener(viewModelOnClickItem);
        }
        if ((dirtyFlags & 0x205L) != 0) {
            CustomBindingAdapter.visibility(this.container, viewModelViewVisibility);
        }
        if ((dirtyFlags & 0x221L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelTitle);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.extraInfoView, viewModelExtraInfo);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            CustomBindingAdapter.visibility(this.seekBar, viewModelSeekbarVisibility);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, viewModelSubtitle);
        }
        if ((dirtyFlags & 0x219L) != 0) {
            CustomBindingAdapter.loadImage(this.thumbnail, viewModelThumbUrl, viewModelContext);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.onClickItem
        flag 2 (0x4L): viewModel.viewVisibility
        flag 3 (0x8L), flag 4 (0x10L): viewModel.context, viewModel.thumbUrl
        flag 5 (0x20L): viewModel.title
        flag 6 (0x40L): viewModel.subtitle
        flag 7 (0x80L): viewModel.seekbarVisibility
        flag 8 (0x100L): viewModel.extraInfo
        flag 9 (0x200L): null
    flag mapping end*/
}
