/*
 * Keeps the views of one program list row in step with a GuideListItemViewModel and also shows a
 * selection state. A marker view gets the template accent color and a visibility, the title text
 * gets a selected color, and the thumbnail gets an opacity. setViewModel and model property
 * changes set bits in mDirtyFlags and request a rebind. executeBindings takes and clears the bits,
 * calls only the getters those bits need and updates the matching views. Bit 0x1 marks a new model
 * and 0x200 a full refresh, and every mask contains both.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drabelix.hidive.R;

public class ItemProgramsListBindingSw600dpImpl extends ItemProgramsListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // thumbnail_layout goes into slot 6. Slots 0 to 5 are root, background layout, marker
        // view, thumbnail, title and colored view, as the casts below show.
        sViewsWithIds.put(R.id.thumbnail_layout, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.view.View mboundView2;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.view.View mboundView5;

    public ItemProgramsListBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has seven slots, one more than the other row layout, because of the marker
        // view at slot 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemProgramsListBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Here the thumbnail is slot 3 and thumbnail_layout is slot 6, so this class only fits a
        // layout with that view order.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[6]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        // mboundView2 is the marker view: it receives both the accent color and the selected
        // visibility.
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        this.thumbnail.setTag(null);
        setRootTag(root);
        // Runs only after every view field is set. It replaces the all-ones starting value with
        // 0x200.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is in every mask, so the pass after this call updates all eight view
                // properties.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 140 is accepted, matching notifyPropertyChanged in setViewModel. Other ids
        // return false and are ignored.
        if (140 == variableId) {
            setViewModel((com.drabelix.hidive.guide.ui.viewmodel.GuideListItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.drabelix.hidive.guide.ui.viewmodel.GuideListItemViewModel ViewModel) {
        // Registers the model as local field 0, so its property changes are delivered to
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every mask, so a new model, or null, refreshes every view.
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
        // Nine ids map to nine bits. For example, 114 sets 0x20, which only mask 0x221 reads, so
        // only the thumbnail alpha is read again and applied. fieldId 0 sets 0x1 and refreshes
        // everything. An unknown id returns false.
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
        else if (fieldId == 127) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 115) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 134) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 114) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 136) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 113) {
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
        synchronized(this) {
            // Bits are taken and cleared under the lock, so a change during the pass waits for the
            // next one instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.drabelix.hidive.guide.ui.viewmodel.GuideListItemViewModel viewModel = mViewModel;
        // read viewModel.selectedVisibility
        int viewModelSelectedVisibility = 0;
        // read viewModel.thumbUrl
        java.lang.String viewModelThumbUrl = null;
        // read viewModel.selectedColor
        java.lang.String viewModelSelectedColor = null;
        // read viewModel.backgroundColor
        java.lang.String viewModelBackgroundColor = null;
        // read viewModel.selectedOpacity
        int viewModelSelectedOpacity = 0;
        // read viewModel.title
        java.lang.String viewModelTitle = null;
        // read viewModel.context
        android.content.Context viewModelContext = null;
        // read viewModel.template.primary
        java.lang.String viewModelTemplatePrimary = null;
        // read viewModel.template.accent
        java.lang.String viewModelTemplateAccent = null;

        // 0x3ff covers all ten bits. With a null model, strings stay null and ints stay 0, and all
        // of them are still passed to the views.
        if ((dirtyFlags & 0x3ffL) != 0) {
            // Primary and accent share one getTemplate read, so bit 0x4 refreshes both the
            // marker's accent color and the colored view's primary color.
            if ((dirtyFlags & 0x205L) != 0) {
                // read viewModel.template
                com.drabelix.hidive.global.ui.TemplateColors viewModelTemplate = null;
                if (viewModel != null) {
                    viewModelTemplate = viewModel.getTemplate();
                }
                // With no template, both colors stay null.
                if (viewModelTemplate != null) {
                    viewModelTemplatePrimary = viewModelTemplate.getPrimary();
                    viewModelTemplateAccent = viewModelTemplate.getAccent();
                }
            }
            if ((dirtyFlags & 0x281L) != 0) {
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                }
            }
            if ((dirtyFlags & 0x221L) != 0) {
                if (viewModel != null) {
                    viewModelSelectedOpacity = viewModel.getSelectedOpacity();
                }
            }
            // 0x251 is 0x200|0x40|0x10|0x1. A context or thumbUrl change re-reads both, because
            // the image loader takes them together.
            if ((dirtyFlags & 0x251L) != 0) {
                if (viewModel != null) {
                    viewModelContext = viewModel.getContext();
                    viewModelThumbUrl = viewModel.getThumbUrl();
                }
            }
            if ((dirtyFlags & 0x209L) != 0) {
                if (viewModel != null) {
                    // Without a model, the visibility stays 0 and is still handed to the adapter.
                    viewModelSelectedVisibility = viewModel.getSelectedVisibility();
                }
            }
            if ((dirtyFlags & 0x301L) != 0) {
                if (viewModel != null) {
                    viewModelSelectedColor = viewModel.getSelectedColor();
                }
            }
            if ((dirtyFlags & 0x203L) != 0) {
                if (viewModel != null) {
                    viewModelBackgroundColor = viewModel.getBackgroundColor();
                }
            }
        }
        // Each call runs only when its own mask matches. For example, a selectedColor change
        // (0x100) matches only 0x301.
        if ((dirtyFlags & 0x203L) != 0) {
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.mboundView1, viewModelBackgroundColor);
        }
        // mboundView2 gets its background here and its visibility in the next block. On a full
        // refresh, the color is applied before the visibility.
        if ((dirtyFlags & 0x205L) != 0) {
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.mboundView2, viewModelTemplateAccent);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.mboundView5, viewModelTemplatePrimary);
        }
        if ((dirtyFlags & 0x209L) != 0) {
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView2, viewModelSelectedVisibility);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelTitle);
        }
        // Both title calls target mboundView4: the text is set through 0x281 and the color through
        // 0x301, so a selected-color change leaves the text alone.
        if ((dirtyFlags & 0x301L) != 0) {
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.setTextTemplateColor(this.mboundView4, viewModelSelectedColor);
        }
        if ((dirtyFlags & 0x221L) != 0) {
            // The int opacity is widened to the float that View.setAlpha takes, where 0 is fully
            // transparent and 1 fully opaque.
            this.thumbnail.setAlpha(viewModelSelectedOpacity);
        }
        if ((dirtyFlags & 0x251L) != 0) {
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.loadImageChannelPlaceholder(this.thumbnail, viewModelThumbUrl, viewModelContext);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.backgroundColor
        flag 2 (0x4L): viewModel.template
        flag 3 (0x8L): viewModel.selectedVisibility
        flag 4 (0x10L): viewModel.thumbUrl
        flag 5 (0x20L): viewModel.selectedOpacity
        flag 6 (0x40L): viewModel.context
        flag 7 (0x80L): viewModel.title
        flag 8 (0x100L): viewModel.selectedColor
        flag 9 (0x200L): null
    flag mapping end*/
}
