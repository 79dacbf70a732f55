/*
 * Binds the next-media layout's eight views to a NextMediaItemViewModel. Template colours go to
 * the header, the content background, the fab and the remaining-time text, while header text,
 * remaining time, next title, next subtitle, play visibility and the play click listener go to
 * their own views. View model property changes each set one bit in mDirtyFlags and request a
 * rebind. executeBindings takes and clears the bits under the lock, reads only the properties
 * whose masks match, then applies them.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentNextMediaBindingImpl extends FragmentNextMediaBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id map, mapBindings fills all eight slots from the layout's binding markup alone.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;

    public FragmentNextMediaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentNextMediaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // card, subtitle, thumbnail and titleSection are passed as null, so those inherited fields
        // stay null in this class.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.percentlayout.widget.PercentRelativeLayout) null
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[7]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) null
            , (android.widget.ImageView) null
            , (android.widget.LinearLayout) null
            );
        // Only the four non-null inherited views get their tags cleared; calling setTag on the
        // null ones would throw.
        this.binge.setTag(null);
        this.bingeContent.setTag(null);
        this.fab.setTag(null);
        this.header.setTag(null);
        // These are text views with no public field: 2 holds the header text, 3 the remaining time
        // (also accent-coloured), 5 the next title and 6 the next subtitle.
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // This call comes last so the first pass sees every field assigned. It replaces the
        // all-ones initial flags with 0x100, and every method here touches those flags inside
        // synchronized(this).
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x100 only. Every mask in executeBindings contains 0x100, so the
     * next pass rereads and reapplies all seven properties.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * Reports a pending pass while any bit remains that executeBindings has not cleared.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 140 is handled, by casting to NextMediaItemViewModel; other ids return false and
     * leave the binding unchanged.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (140 == variableId) {
            setViewModel((com.drabelix.hidive.videoplayer.ui.viewmodel.NextMediaItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.drabelix.hidive.videoplayer.ui.viewmodel.NextMediaItemViewModel ViewModel) {
        // Slot 0 observes the new model so its property changes arrive in onFieldChange. The 0x1
        // bit is in every mask, so replacing the model, even with null, rebinds every view.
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
                return onChangeViewModel((com.drabelix.hidive.videoplayer.ui.viewmodel.NextMediaItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a property change id to its single flag bit as named in the flag mapping. For example,
     * id 102 sets 0x8, which only the 0x109 mask contains, so the next pass just rereads
     * remainingTime and resets mboundView3's text while the colours stay untouched. Id 0 sets 0x1
     * and rebinds everything; unknown ids return false.
     */
    private boolean onChangeViewModel(com.drabelix.hidive.videoplayer.ui.viewmodel.NextMediaItemViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 127) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 102) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 78) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 77) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 81) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 92) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under the lock means bits set by a change during this pass
        // survive and trigger another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are applied when the view model or template is null: null strings and a
        // null listener, and 0 for play visibility.
        java.lang.String viewModelBingeHeaderText = null;
        java.lang.String viewModelRemainingTime = null;
        java.lang.String viewModelNextItemSubTitle = null;
        java.lang.String viewModelNextItemTitle = null;
        com.drabelix.hidive.videoplayer.ui.viewmodel.NextMediaItemViewModel viewModel = mViewModel;
        com.drabelix.hidive.global.ui.TemplateColors viewModelTemplate = null;
        java.lang.String viewModelTemplateAccent = null;
        java.lang.String viewModelTemplateSecondary = null;
        int viewModelPlayVisibility = 0;
        java.lang.String viewModelTemplatePrimary = null;
        android.view.View.OnClickListener viewModelOnClickBingePlay = null;

        // 0x1ff covers all nine bits. Each per-property mask is 0x101 plus that property's bit,
        // e.g. 0x141 = 0x100 + 0x40 + 0x1 for the click listener. 0x103 gates the template and its
        // three colours, which are read only if the template is non-null.
        if ((dirtyFlags & 0x1ffL) != 0) {


            if ((dirtyFlags & 0x103L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.template
                        viewModelTemplate = viewModel.getTemplate();
                    }


                if (viewModelTemplate != null) {
                    // read viewModel.template.accent
                    viewModelTemplateAccent = viewModelTemplate.getAccent();
                    // read viewModel.template.secondary
                    viewModelTemplateSecondary = viewModelTemplate.getSecondary();
                    // read viewModel.template.primary
                    viewModelTemplatePrimary = viewModelTemplate.getPrimary();
                }
            }
            if ((dirtyFlags & 0x109L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.remainingTime
                        viewModelRemainingTime = viewModel.getRemainingTime();
                    }
            }
            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.playVisibility
                        viewModelPlayVisibility = viewModel.getPlayVisibility();
                    }
            }
            if ((dirtyFlags & 0x121L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.nextItemSubTitle
                        viewModelNextItemSubTitle = viewModel.getNextItemSubTitle();
                    }
            }
            if ((dirtyFlags & 0x111L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.nextItemTitle
                        viewModelNextItemTitle = viewModel.getNextItemTitle();
                    }
            }
            if ((dirtyFlags & 0x141L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onClickBingePlay
                        viewModelOnClickBingePlay = viewModel.getOnClickBingePlay();
                    }
            }
            if ((dirtyFlags & 0x105L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.bingeHeaderText
                        viewModelBingeHeaderText = viewModel.getBingeHeaderText();
                    }
            }
        }
        // The fab gets the whole template object and the other three views get one colour string
        // each. mboundView3 is coloured by accent while its text comes from the 0x109 block.
        if ((dirtyFlags & 0x103L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.bingeContent, viewModelTemplatePrimary);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.fabTemplate(this.fab, viewModelTemplate);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.header, viewModelTemplateSecondary);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.setTextTemplateColor(this.mboundView3, viewModelTemplateAccent);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            // With a null view model, the listener passed here is null.
            this.fab.setOnClickListener(viewModelOnClickBingePlay);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.fab, viewModelPlayVisibility);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            // Text updates follow the same masks as their reads, so each view is written only in a
            // pass that reread its value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelBingeHeaderText);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelRemainingTime);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelNextItemTitle);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelNextItemSubTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.template
        flag 2 (0x4L): viewModel.bingeHeaderText
        flag 3 (0x8L): viewModel.remainingTime
        flag 4 (0x10L): viewModel.nextItemTitle
        flag 5 (0x20L): viewModel.nextItemSubTitle
        flag 6 (0x40L): viewModel.onClickBingePlay
        flag 7 (0x80L): viewModel.playVisibility
        flag 8 (0x100L): null
    flag mapping end*/
}
