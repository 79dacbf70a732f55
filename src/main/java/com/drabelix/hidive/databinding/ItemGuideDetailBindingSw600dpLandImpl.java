/*
 * Binds a GuideDetailListViewModel to the large-screen landscape guide detail item. This layout
 * has two more views than the portrait one: a second container that also takes the background
 * color and a second view that also takes the template's primary color. setViewModel and
 * onFieldChange record what changed as bits in mDirtyFlags, and executeBindings consumes those
 * bits under the object lock to decide which views to update.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemGuideDetailBindingSw600dpLandImpl extends ItemGuideDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.view.View mboundView5;
    /**
     * Extra views in this layout: mboundView6 repeats mboundView1's background color, and
     * mboundView7 repeats mboundView5's primary color.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView6;
    @NonNull
    private final android.view.View mboundView7;

    public ItemGuideDetailBindingSw600dpLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight bound views, so the array from mapBindings has indices 0 to 7; indices 6 and 7 are
        // the extra views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemGuideDetailBindingSw600dpLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single observed field is the view model at slot 0; seekBar sits at index 4 and
        // subtitle at index 3 and are stored by the base class.
        super(bindingComponent, root, 1
            , (android.widget.SeekBar) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.RelativeLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.view.View) bindings[7];
        this.mboundView7.setTag(null);
        this.seekBar.setTag(null);
        this.subtitle.setTag(null);
        // Links the binding to its root view, and invalidateAll then requests the first pass over
        // every view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x200, the bit every write mask shares, so the next
                // pass refreshes all views, including the two extra ones.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true while any change is marked but not yet applied by executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 140, the viewModel variable, is handled; other ids return false and leave the
     * binding unchanged.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 140: viewModel
        if (140 == variableId) {
            setViewModel((com.drabelix.hidive.guide.ui.viewmodel.GuideDetailListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.drabelix.hidive.guide.ui.viewmodel.GuideDetailListViewModel ViewModel) {
        // Registers this model at local slot 0 so its property notifications reach onFieldChange,
        // then marks bit 0x1, notifies observers of variable 140 and schedules a rebind.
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
        // Slot 0 is the only registered field; other slots return false and request no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.hidive.guide.ui.viewmodel.GuideDetailListViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Sets one bit per known property and returns true. For example, backgroundColor (18) sets
     * 0x2, and the only mask holding 0x2 is 0x203, so only mboundView1 and mboundView6 are
     * recolored. Ids not listed return false.
     */
    private boolean onChangeViewModel(com.drabelix.hidive.guide.ui.viewmodel.GuideDetailListViewModel ViewModel, int fieldId) {
        // Field id 0 stands for a change to all properties and sets the model bit 0x1, which every
        // mask includes.
        if (fieldId == 0) {
            // all properties
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 18) {
            // backgroundColor
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 136) {
            // title
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 137) {
            // titleColor
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 135) {
            // time
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 121) {
            // subtitleColor
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 110) {
            // seekbarProgress
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 111) {
            // seekbarVisibility
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 127) {
            // template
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
        // The snapshot and reset are done together under the lock, so bits set by another thread
        // during this pass stay in mDirtyFlags for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSubtitleColor = null;
        com.drabelix.hidive.guide.ui.viewmodel.GuideDetailListViewModel viewModel = mViewModel;
        java.lang.String viewModelTime = null;
        java.lang.String viewModelTemplatePrimary = null;
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelBackgroundColor = null;
        com.drabelix.hidive.global.ui.TemplateColors viewModelTemplate = null;
        int viewModelSeekbarProgress = 0;
        int viewModelSeekbarVisibility = 0;
        java.lang.String viewModelTitleColor = null;

        // Each property is read only when its own bit, the model bit 0x1 or the full-refresh bit
        // 0x200 is set; for example, time uses 0x10 | 0x1 | 0x200 = 0x211. With a null model,
        // strings stay null and ints stay 0.
        if ((dirtyFlags & 0x3ffL) != 0) {
            if ((dirtyFlags & 0x301L) != 0) {
                if (viewModel != null) {
                    viewModelTemplate = viewModel.getTemplate();
                }
                // The primary color is read only from a non-null template; otherwise it stays
                // null, and the null template still reaches seekBarTemplate.
                if (viewModelTemplate != null) {
                    viewModelTemplatePrimary = viewModelTemplate.getPrimary();
                }
            }
            if ((dirtyFlags & 0x209L) != 0) {
                if (viewModel != null) {
                    viewModelTitleColor = viewModel.getTitleColor();
                }
            }
            if ((dirtyFlags & 0x281L) != 0) {
                if (viewModel != null) {
                    viewModelSeekbarVisibility = viewModel.getSeekbarVisibility();
                }
            }
            if ((dirtyFlags & 0x205L) != 0) {
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                }
            }
            if ((dirtyFlags & 0x211L) != 0) {
                if (viewModel != null) {
                    viewModelTime = viewModel.getTime();
                }
            }
            if ((dirtyFlags & 0x221L) != 0) {
                if (viewModel != null) {
                    viewModelSubtitleColor = viewModel.getSubtitleColor();
                }
            }
            if ((dirtyFlags & 0x241L) != 0) {
                if (viewModel != null) {
                    viewModelSeekbarProgress = viewModel.getSeekbarProgress();
                }
            }
            if ((dirtyFlags & 0x203L) != 0) {
                if (viewModel != null) {
                    viewModelBackgroundColor = viewModel.getBackgroundColor();
                }
            }
        }
        // Both containers get the same background color, so any future change to one must be
        // mirrored in the other to keep them matching.
        if ((dirtyFlags & 0x203L) != 0) {
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.mboundView1, viewModelBackgroundColor);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.mboundView6, viewModelBackgroundColor);
        }
        if ((dirtyFlags & 0x205L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelTitle);
        }
        if ((dirtyFlags & 0x209L) != 0) {
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.setTextTemplateColor(this.mboundView2, viewModelTitleColor);
        }
        // One template change recolors both primary-colored views and restyles the seek bar
        // together.
        if ((dirtyFlags & 0x301L) != 0) {
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.mboundView5, viewModelTemplatePrimary);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.mboundView7, viewModelTemplatePrimary);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.seekBarTemplate(this.seekBar, viewModelTemplate);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.progress(this.seekBar, viewModelSeekbarProgress);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.seekBar, viewModelSeekbarVisibility);
        }
        if ((dirtyFlags & 0x211L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, viewModelTime);
        }
        if ((dirtyFlags & 0x221L) != 0) {
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.setTextTemplateColor(this.subtitle, viewModelSubtitleColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
