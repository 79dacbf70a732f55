/*
 * Keeps the views of one program list row in step with a GuideListItemViewModel. setViewModel, or
 * a property change reported by the model, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits, calls only the getters they need, and pushes
 * the values into a background layout, the title text, a second colored view and the inherited
 * thumbnail. Bit 0x1 marks a new model and bit 0x40 a full refresh. Every update mask contains
 * both bits, so either one redraws all four views.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drabelix.hidive.R;

public class ItemProgramsListBindingImpl extends ItemProgramsListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.thumbnail_layout, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.view.View mboundView4;

    public ItemProgramsListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has six slots: 0 root, 1 background layout, 2 thumbnail, 3 title text, 4
        // colored view, 5 thumbnail_layout. This order matches the casts below, so a layout with a
        // different order would fail the casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemProgramsListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields. Only field 0, the view model, is ever
        // registered (in setViewModel).
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Once a captured view is held in a field, its tag is set back to null.
        this.rootLayout.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.thumbnail.setTag(null);
        setRootTag(root);
        // Runs only after every view field is assigned, so the first pass can reach all views. It
        // also replaces the all-ones starting value of mDirtyFlags with 0x40.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops any earlier bits. 0x40 alone is enough because every mask
                // in executeBindings contains it; for example, 0x40 & 0x43 is not 0, so the
                // background is refreshed.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed. There are no included layouts to check as
            // well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 140 is accepted, the same id setViewModel reports through notifyPropertyChanged.
        // Any other id returns false and the value is ignored. A value of another type under id
        // 140 throws ClassCastException at the cast.
        if (140 == variableId) {
            setViewModel((com.drabelix.hidive.guide.ui.viewmodel.GuideListItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.drabelix.hidive.guide.ui.viewmodel.GuideListItemViewModel ViewModel) {
        // Registers the new model as local field 0, so that its property changes arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every mask, so a new model, including null, refreshes all four views
            // in the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.hidive.guide.ui.viewmodel.GuideListItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.drabelix.hidive.guide.ui.viewmodel.GuideListItemViewModel ViewModel, int fieldId) {
        // fieldId 0 sets 0x1, the same as a new model, and so refreshes everything. Each other id
        // sets one bit; for example, 18 sets 0x2, which only mask 0x43 reads, so only
        // getBackgroundColor is called again. An unknown id returns false and schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 18) {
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
        else if (fieldId == 127) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, and the views are updated outside
            // it. A change that arrives during the pass sets a fresh bit for the next pass instead
            // of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.drabelix.hidive.guide.ui.viewmodel.GuideListItemViewModel viewModel = mViewModel;
        // read viewModel.getContext()
        android.content.Context viewModelGetContext = null;
        // read viewModel.thumbUrl
        java.lang.String viewModelThumbUrl = null;
        // read viewModel.backgroundColor
        java.lang.String viewModelBackgroundColor = null;
        // read viewModel.title
        java.lang.String viewModelTitle = null;
        // read viewModel.template.primary
        java.lang.String viewModelTemplatePrimary = null;

        // 0x7f covers all seven bits. If viewModel is null, every value stays null and the calls
        // below pass null to each view.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x4d is 0x40|0x8|0x4|0x1. A full refresh, a new model, a thumbUrl change or a
            // context change re-reads both values, because the image loader takes them together.
            if ((dirtyFlags & 0x4dL) != 0) {
                if (viewModel != null) {
                    viewModelGetContext = viewModel.getContext();
                    viewModelThumbUrl = viewModel.getThumbUrl();
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {
                // read viewModel.template
                com.drabelix.hidive.global.ui.TemplateColors viewModelTemplate = null;
                if (viewModel != null) {
                    viewModelTemplate = viewModel.getTemplate();
                }
                // With no template, primary stays null, exactly as when there is no model.
                if (viewModelTemplate != null) {
                    viewModelTemplatePrimary = viewModelTemplate.getPrimary();
                }
            }
            if ((dirtyFlags & 0x51L) != 0) {
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                }
            }
            if ((dirtyFlags & 0x43L) != 0) {
                if (viewModel != null) {
                    viewModelBackgroundColor = viewModel.getBackgroundColor();
                }
            }
        }
        // Each view is updated only when its own mask matches. For example, a title-only change
        // (0x10) matches 0x51 and skips the other three calls.
        if ((dirtyFlags & 0x43L) != 0) {
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.mboundView1, viewModelBackgroundColor);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelTitle);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.mboundView4, viewModelTemplatePrimary);
        }
        if ((dirtyFlags & 0x4dL) != 0) {
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.loadImageChannelPlaceholder(this.thumbnail, viewModelThumbUrl, viewModelGetContext);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.backgroundColor
        flag 2 (0x4L): viewModel.thumbUrl
        flag 3 (0x8L): viewModel.context
        flag 4 (0x10L): viewModel.title
        flag 5 (0x20L): viewModel.template
        flag 6 (0x40L): null
    flag mapping end*/
}
