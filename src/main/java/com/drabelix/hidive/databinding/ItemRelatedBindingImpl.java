/*
 * Fills one related item row from a DetailRelatedItemViewModel: genre and title text, a thumbnail
 * image, and a click listener and visibility on the inner layout. setViewModel and model property
 * changes set bits in mDirtyFlags and request a rebind. executeBindings takes and clears the bits,
 * calls only the getters those bits need and updates the matching views. Bit 0x1 marks a new model
 * and 0x80 a full refresh; every mask holds both, so either one redraws every view.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drabelix.hidive.detail.ui.viewmodel.DetailRelatedItemViewModel;

public class ItemRelatedBindingImpl extends ItemRelatedBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is found by id; all five views come from their numbered slots.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.percentlayout.widget.PercentFrameLayout rootLayout;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public ItemRelatedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slots are 0 root, 1 inner layout, 2 thumbnail, 3 title, 4 genre. The super call
        // receives slots 4, 2 and 3, in its genre, thumbnail, title order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemRelatedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields; only field 0, the model, is registered.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.genre.setTag(null);
        this.rootLayout = (androidx.percentlayout.widget.PercentFrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.thumbnail.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Runs only after every field is set. It replaces the all-ones starting value with 0x80.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment drops earlier bits; 0x80 is enough because every mask contains it.
                mDirtyFlags = 0x80L;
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
        // Only id 140 is accepted, the same id notifyPropertyChanged reports below. Other ids
        // return false.
        if (140 == variableId) {
            setViewModel((DetailRelatedItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable DetailRelatedItemViewModel ViewModel) {
        // Registers the model as local field 0, so its property changes reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((DetailRelatedItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(DetailRelatedItemViewModel ViewModel, int fieldId) {
        // Seven ids map to seven bits. For example, 82 sets 0x2, which only mask 0x83 reads, so
        // only the click listener is fetched and replaced. fieldId 0 sets 0x1 and refreshes all
        // views. Unknown ids return false.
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
        else if (fieldId == 48) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot is taken and cleared under the lock, so a change during the pass sets a
            // new bit for the next pass.
            mDirtyFlags = 0;
        }
        DetailRelatedItemViewModel viewModel = mViewModel;
        // read viewModel.viewVisibility
        int viewModelViewVisibility = 0;
        // read viewModel.onClickItem
        android.view.View.OnClickListener viewModelOnClickItem = null;
        // read viewModel.context
        android.content.Context viewModelContext = null;
        // read viewModel.thumbUrl
        java.lang.String viewModelThumbUrl = null;
        // read viewModel.genre
        java.lang.String viewModelGenre = null;
        // read viewModel.title
        java.lang.String viewModelTitle = null;

        // 0xff covers all eight bits. A null model leaves every value null or 0, and these are
        // still applied.
        if ((dirtyFlags & 0xffL) != 0) {
            // 0x99 is 0x80|0x10|0x8|0x1. A context or thumbUrl change re-reads both, because
            // loadImage takes them together.
            if ((dirtyFlags & 0x99L) != 0) {
                if (viewModel != null) {
                    viewModelContext = viewModel.getContext();
                    viewModelThumbUrl = viewModel.getThumbUrl();
                }
            }
            if ((dirtyFlags & 0x85L) != 0) {
                if (viewModel != null) {
                    viewModelViewVisibility = viewModel.getViewVisibility();
                }
            }
            if ((dirtyFlags & 0xa1L) != 0) {
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                }
            }
            if ((dirtyFlags & 0x83L) != 0) {
                if (viewModel != null) {
                    viewModelOnClickItem = viewModel.getOnClickItem();
                }
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                if (viewModel != null) {
                    viewModelGenre = viewModel.getGenre();
                }
            }
        }
        // Each view call runs only when its own mask matches. For example, a genre-only change
        // (0x40) matches only 0xc1.
        if ((dirtyFlags & 0xc1L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.genre, viewModelGenre);
        }
        if ((dirtyFlags & 0x83L) != 0) {
            // With a null model the listener is null, so the layout is left with no click
            // listener.
            this.mboundView1.setOnClickListener(viewModelOnClickItem);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            // Listener and visibility both target mboundView1. On a full refresh, the listener is
            // set before the visibility.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView1, viewModelViewVisibility);
        }
        if ((dirtyFlags & 0x99L) != 0) {
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.loadImage(this.thumbnail, viewModelThumbUrl, viewModelContext);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.onClickItem
        flag 2 (0x4L): viewModel.viewVisibility
        flag 3 (0x8L): viewModel.thumbUrl
        flag 4 (0x10L): viewModel.context
        flag 5 (0x20L): viewModel.title
        flag 6 (0x40L): viewModel.genre
        flag 7 (0x80L): null
    flag mapping end*/
}
