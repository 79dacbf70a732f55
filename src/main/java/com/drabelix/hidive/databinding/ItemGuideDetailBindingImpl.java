/*
 * Binds a guide detail row to a GuideDetailListViewModel: title text and colour, a time string
 * shown in the subtitle with its own colour, the row background, a seek bar's progress, visibility
 * and template styling, and a view coloured with template.primary. setViewModel or a reported
 * property change sets bits in mDirtyFlags and asks for a rebind. executeBindings then takes and
 * clears those bits, rereads only the changed properties and writes the views they feed. Bit 0
 * (new or wholly changed model) and bit 9 (invalidateAll) are in every mask, so either refreshes
 * every view.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemGuideDetailBindingImpl extends ItemGuideDetailBinding  {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * With no id map, all six views are found by their binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Inner row layout that receives the background colour.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    /**
     * Title view; its text and its colour have separate dirty bits.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * View coloured with template.primary, under the template bit.
     */
    @NonNull
    private final android.view.View mboundView5;

    public ItemGuideDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, 0 to 5, one per tagged view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemGuideDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 is the seek bar and slot 3 the subtitle; the 1 is the single observed field, the
        // view model in slot 0.
        super(bindingComponent, root, 1
            , (android.widget.SeekBar) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Each view's locating tag is cleared after mapping, including those of seekBar and
        // subtitle, which the superclass stores.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        this.seekBar.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        // Sets the refresh bit so the first pass fills every view.
        invalidateAll();
    }

    /**
     * Assigns bit 9, which every write mask includes, so the next pass rewrites all views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, until executeBindings clears them.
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
     * Only id 140 is accepted; other ids return false and change nothing, and a value of the wrong
     * type fails the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (140 == variableId) {
            setViewModel((com.drabelix.hidive.guide.ui.viewmodel.GuideDetailListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.drabelix.hidive.guide.ui.viewmodel.GuideDetailListViewModel ViewModel) {
        // Moves the slot-0 observation to the new model so its property changes reach
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0 is in every mask, so a new model, or null, rereads every property; null gives
            // null texts and colours and 0 for progress and visibility.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any slot but 0 returns false and sets no bits.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.hidive.guide.ui.viewmodel.GuideDetailListViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each reported property id to the one dirty bit named in the flag mapping below;
     * unlisted ids return false and leave the flags unchanged.
     */
    private boolean onChangeViewModel(com.drabelix.hidive.guide.ui.viewmodel.GuideDetailListViewModel ViewModel, int fieldId) {
        // Id 0 sets the same bit as setViewModel and so refreshes everything.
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
        else if (fieldId == 136) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 137) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 135) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 121) {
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
        else if (fieldId == 127) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock, so a change during this pass marks the next
        // one instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals keep null or 0 when the model or its template is null, and those defaults
        // are what the views then receive.
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelTitleColor = null;
        java.lang.String viewModelTime = null;
        com.drabelix.hidive.guide.ui.viewmodel.GuideDetailListViewModel viewModel = mViewModel;
        int viewModelSeekbarProgress = 0;
        int viewModelSeekbarVisibility = 0;
        java.lang.String viewModelBackgroundColor = null;
        com.drabelix.hidive.global.ui.TemplateColors template = null;
        java.lang.String templatePrimary = null;
        java.lang.String viewModelSubtitleColor = null;

        // 0x3ff covers bits 0 to 9; when none is set, nothing is read from the model.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // 0x301 is template (0x100), refresh (0x200) and model (0x1); primary is read only
            // when a template exists.
            if ((dirtyFlags & 0x301L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.template
                        template = viewModel.getTemplate();
                    }


                    if (template != null) {
                        // read template.primary
                        templatePrimary = template.getPrimary();
                    }
            }
            if ((dirtyFlags & 0x209L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.titleColor
                        viewModelTitleColor = viewModel.getTitleColor();
                    }
            }
            if ((dirtyFlags & 0x281L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.seekbarVisibility
                        viewModelSeekbarVisibility = viewModel.getSeekbarVisibility();
                    }
            }
            if ((dirtyFlags & 0x205L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
            }
            if ((dirtyFlags & 0x211L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.time
                        viewModelTime = viewModel.getTime();
                    }
            }
            if ((dirtyFlags & 0x221L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subtitleColor
                        viewModelSubtitleColor = viewModel.getSubtitleColor();
                    }
            }
            if ((dirtyFlags & 0x241L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.seekbarProgress
                        viewModelSeekbarProgress = viewModel.getSeekbarProgress();
                    }
            }
            if ((dirtyFlags & 0x203L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.backgroundColor
                        viewModelBackgroundColor = viewModel.getBackgroundColor();
                    }
            }
        }
        // The write masks repeat the read masks; flags 0x40 (seekbarProgress) match only 0x241, so
        // only the seek bar's progress is rewritten.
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

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.mboundView5, templatePrimary);
            // seekBarTemplate receives the template object itself, which is null when the model or
            // its template is null.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.seekBarTemplate(this.seekBar, template);
        }
        if ((dirtyFlags & 0x241L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.progress(this.seekBar, viewModelSeekbarProgress);
        }
        // Visibility and progress have separate bits, so changing one doesn't rewrite the other.
        if ((dirtyFlags & 0x281L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.seekBar, viewModelSeekbarVisibility);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            // The subtitle shows the model's time string, with its colour under a separate bit.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, viewModelTime);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.setTextTemplateColor(this.subtitle, viewModelSubtitleColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.backgroundColor
        flag 2 (0x4L): viewModel.title
        flag 3 (0x8L): viewModel.titleColor
        flag 4 (0x10L): viewModel.time
        flag 5 (0x20L): viewModel.subtitleColor
        flag 6 (0x40L): viewModel.seekbarProgress
        flag 7 (0x80L): viewModel.seekbarVisibility
        flag 8 (0x100L): viewModel.template
        flag 9 (0x200L): null
    flag mapping end*/
}
