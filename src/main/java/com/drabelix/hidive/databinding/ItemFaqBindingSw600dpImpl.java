/*
 * Binds a FAQ list row to a FAQListItemViewModel through the same dirty-bit flow as
 * ItemFaqBindingImpl, but for a layout that has no separate coloured view and takes no colours
 * from the model's template. setViewModel or a reported property change sets bits in mDirtyFlags
 * and asks for a rebind, and executeBindings takes and clears them, rereads the changed properties
 * and writes the matching views. Here bit 7 is the full refresh bit, and the property bits differ
 * from the other FAQ binding (dropdownIcon is bit 4 here but bit 5 there), so masks can't be
 * copied between the two.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drabelix.hidive.R;

public class ItemFaqBindingSw600dpImpl extends ItemFaqBinding  {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * The id question is mapped to slot 5, the last of the six slots, and is found by id instead
     * of by tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.question, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Inner row layout; it receives the background colour and the click listener.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    /**
     * Dropdown icon; only its image is set here, with no tint.
     */
    @NonNull
    private final android.widget.ImageView mboundView3;
    /**
     * Answer view; its text and visibility use separate dirty bits.
     */
    @NonNull
    private final android.widget.TextView mboundView4;

    public ItemFaqBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 to 4 are found by tag and 5 by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemFaqBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the view model in slot 0; slot 2 becomes faqQuestion and slot
        // 5 the question container.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            );
        // Clears the tag each bound view was located by once it has been mapped.
        this.faqQuestion.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // The first invalidateAll makes the first pass fill every view.
        invalidateAll();
    }

    /**
     * Assigns bit 7, which every write mask includes, so the next pass rewrites every view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit remains, up to the next executeBindings.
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
     * Only id 140 is accepted; other ids return false and change nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (140 == variableId) {
            setViewModel((com.drabelix.hidive.settings.ui.viewmodel.FAQListItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.drabelix.hidive.settings.ui.viewmodel.FAQListItemViewModel ViewModel) {
        // Moves the slot-0 observation to the new model so its later property changes reach
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0 is in every mask, so a new or null model rereads every property; null leaves
            // the texts null and the ints 0.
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
                return onChangeViewModel((com.drabelix.hidive.settings.ui.viewmodel.FAQListItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a reported property id to one dirty bit; no branch handles the template, and any id not
     * listed returns false with the flags unchanged.
     */
    private boolean onChangeViewModel(com.drabelix.hidive.settings.ui.viewmodel.FAQListItemViewModel ViewModel, int fieldId) {
        // Id 0 sets the same bit as setViewModel, refreshing every view.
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
        else if (fieldId == 85) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 136) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock, so changes made during this pass mark the
        // next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals default to null or 0, which is what the views receive when the model is null.
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelBackgroundColor = null;
        android.view.View.OnClickListener viewModelOnClickQuestion = null;
        int viewModelDropdownIcon = 0;
        java.lang.String viewModelAnswer = null;
        com.drabelix.hidive.settings.ui.viewmodel.FAQListItemViewModel viewModel = mViewModel;
        int viewModelAnswerVisibility = 0;

        // 0xff covers bits 0 to 7; when none is set, the model isn't read.
        if ((dirtyFlags & 0xffL) != 0) {


            // For example 0xc1 is answerVisibility (0x40) plus the refresh bit (0x80) plus the
            // model bit (0x1).
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.answerVisibility
                        viewModelAnswerVisibility = viewModel.getAnswerVisibility();
                    }
            }
            if ((dirtyFlags & 0x91L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.dropdownIcon
                        viewModelDropdownIcon = viewModel.getDropdownIcon();
                    }
            }
            if ((dirtyFlags & 0x89L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
            }
            if ((dirtyFlags & 0xa1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.answer
                        viewModelAnswer = viewModel.getAnswer();
                    }
            }
            if ((dirtyFlags & 0x85L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onClickQuestion
                        viewModelOnClickQuestion = viewModel.getOnClickQuestion();
                    }
            }
            if ((dirtyFlags & 0x83L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.backgroundColor
                        viewModelBackgroundColor = viewModel.getBackgroundColor();
                    }
            }
        }
        // The write masks match the read masks; flags 0x20 (answer) match only 0xa1, so only the
        // answer text is rewritten.
        if ((dirtyFlags & 0x89L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.faqQuestion, viewModelTitle);
        }
        if ((dirtyFlags & 0x83L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.mboundView1, viewModelBackgroundColor);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            // A null model leaves the listener null, which removes any earlier one.
            this.mboundView1.setOnClickListener(viewModelOnClickQuestion);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.setImageSrc(this.mboundView3, viewModelDropdownIcon);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelAnswer);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView4, viewModelAnswerVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.backgroundColor
        flag 2 (0x4L): viewModel.onClickQuestion
        flag 3 (0x8L): viewModel.title
        flag 4 (0x10L): viewModel.dropdownIcon
        flag 5 (0x20L): viewModel.answer
        flag 6 (0x40L): viewModel.answerVisibility
        flag 7 (0x80L): null
    flag mapping end*/
}
