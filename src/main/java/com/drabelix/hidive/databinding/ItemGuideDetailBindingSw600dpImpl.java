/*
 * Keeps the views of the large-screen guide detail item in step with a GuideDetailListViewModel.
 * setViewModel registers the model as observed field 0 and marks it dirty, and onFieldChange turns
 * each property change the model reports into its own bit in mDirtyFlags. When a rebind runs,
 * executeBindings takes and clears those bits and pushes only the affected values into the title,
 * subtitle, seek bar and colored views. Every read and write of the bits happens inside
 * synchronized(this), so changes can be marked from any thread.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemGuideDetailBindingSw600dpImpl extends ItemGuideDetailBinding {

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

    public ItemGuideDetailBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout has six bound views, so mapBindings returns an array of six, indexed 0 to 5,
        // which the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemGuideDetailBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields and matches the single view model registered
        // at slot 0; seekBar (index 4) and subtitle (index 3) go to the base class, which exposes
        // them as public fields.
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
        this.seekBar.setTag(null);
        this.subtitle.setTag(null);
        // Ties this binding to the root view so it can be looked up again from that view.
        setRootTag(root);
        // Schedules the first full bind; if no view model has been set by then, that pass writes
        // null texts and colors and zero progress and visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x200 is in every mask in executeBindings, so this bit
                // alone rebinds every view, and it replaces the all-ones starting value.
                mDirtyFlags = 0x200L;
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
     * Accepts only variable id 140; any other id returns false so the caller knows the variable is
     * not part of this layout, and a value of the wrong type makes the cast throw
     * ClassCastException.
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
        // Points the observer at local slot 0 at this model, so its later property changes arrive
        // in onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 appears in every mask in executeBindings, so replacing the model refreshes
            // every bound view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.hidive.guide.ui.viewmodel.GuideDetailListViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps the model's property id to one dirty bit and returns true so a rebind follows. For
     * example, title (136) sets 0x4, and in executeBindings only the mask 0x205 contains 0x4, so
     * only the title text is refreshed. An unknown field id returns false and marks nothing.
     */
    private boolean onChangeViewModel(com.drabelix.hidive.guide.ui.viewmodel.GuideDetailListViewModel ViewModel, int fieldId) {
        // Field id 0 means every property changed, so it sets the same bit as replacing the model.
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
        // The bits are copied and cleared under the lock, so a change marked while this pass runs
        // sets new bits for the next pass instead of being lost.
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

        // 0x3ff covers all ten bits, from 0x1 for the model to 0x200 for invalidateAll. Each inner
        // mask is one property bit plus 0x1 and 0x200; for example, template 0x100 gives 0x301 and
        // titleColor 0x8 gives 0x209. If the model is null, every value keeps its null or 0
        // default.
        if ((dirtyFlags & 0x3ffL) != 0) {
            if ((dirtyFlags & 0x301L) != 0) {
                if (viewModel != null) {
                    viewModelTemplate = viewModel.getTemplate();
                }
                // A null template leaves the primary color null, but the template itself is still
                // passed to the seek bar adapter below.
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
        // The write masks match the read masks above, so every value written here was read from
        // the current model in this same pass.
        if ((dirtyFlags & 0x203L) != 0) {
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.mboundView1, viewModelBackgroundColor);
        }
        if ((dirtyFlags & 0x205L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelTitle);
        }
        if ((dirtyFlags & 0x209L) != 0) {
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.setTextTemplateColor(this.mboundView2, viewModelTitleColor);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.mboundView5, viewModelTemplatePrimary);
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
