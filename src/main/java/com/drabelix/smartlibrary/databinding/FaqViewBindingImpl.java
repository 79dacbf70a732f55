/*
 * Connects a FaqViewModel to the faq_view layout. The root RelativeLayout gets a background color
 * and a click listener; the title gets text, color and an expand icon; the answer gets text, color
 * and visibility. setViewModel and the view model's property callbacks set bits in mDirtyFlags,
 * and executeBindings takes and clears them under lock, reads the matching getters and writes only
 * the views whose bits are set. Clicks on the root reach the view model's onToggleClick through
 * one reused OnClickListenerImpl.
 */
package com.drabelix.smartlibrary.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.drabelix.smartlibrary.BR;

public class FaqViewBindingImpl extends FaqViewBinding  {

    /**
     * Neither included layouts nor id-only views exist here, so mapBindings finds all three views
     * by their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private OnClickListenerImpl mViewModelOnToggleClickAndroidViewViewOnClickListener;

    public FaqViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FaqViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the answer, slot 1 the title and slot 0 the root layout. The 1 counts the view
        // model as the only observed local field.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.faqAnswer.setTag(null);
        this.faqTitle.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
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
     * Only BR.viewModel is accepted. Any other id returns false and leaves the binding unchanged.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.drabelix.smartlibrary.faq.FaqViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The listener registration moves before the field is set. Bit 0x1 is in every mask, so a new
     * view model also re-points the click listener, and a null view model writes the default
     * values and clears the listener.
     */
    public void setViewModel(@Nullable com.drabelix.smartlibrary.faq.FaqViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.smartlibrary.faq.FaqViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * For example, an answerVisibility change sets 0x20, which matches mask 0x121, so only
     * getAnswerVisibility is read and only faqAnswer's visibility is set. Unknown property ids
     * return false, and nothing is rebound.
     */
    private boolean onChangeViewModel(com.drabelix.smartlibrary.faq.FaqViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.backgroundColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.expandIcon) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.titleText) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.titleColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.answerVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.answerText) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.answerColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are snapshotted and cleared under the lock, so changes during this pass set new
        // bits and trigger another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelAnswerText = null;
        android.view.View.OnClickListener viewModelOnToggleClickAndroidViewViewOnClickListener = null;
        int viewModelAnswerVisibility = 0;
        int viewModelBackgroundColor = 0;
        int viewModelTitleColor = 0;
        int viewModelAnswerColor = 0;
        android.graphics.drawable.Drawable viewModelExpandIcon = null;
        com.drabelix.smartlibrary.faq.FaqViewModel viewModel = mViewModel;
        java.lang.String viewModelTitleText = null;

        if ((dirtyFlags & 0x1ffL) != 0) {


                if ((dirtyFlags & 0x141L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.answerText
                        viewModelAnswerText = viewModel.getAnswerText();
                    }
                }
                if ((dirtyFlags & 0x109L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.titleText
                        viewModelTitleText = viewModel.getTitleText();
                    }
                }
                if ((dirtyFlags & 0x121L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.answerVisibility
                        viewModelAnswerVisibility = viewModel.getAnswerVisibility();
                    }
                }
                if ((dirtyFlags & 0x111L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.titleColor
                        viewModelTitleColor = viewModel.getTitleColor();
                    }
                }
                if ((dirtyFlags & 0x105L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.expandIcon
                        viewModelExpandIcon = viewModel.getExpandIcon();
                    }
                }
                if ((dirtyFlags & 0x181L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.answerColor
                        viewModelAnswerColor = viewModel.getAnswerColor();
                    }
                }
                // The listener depends only on which view model is set, so its mask is 0x101, the
                // view-model and invalidate-all bits. One OnClickListenerImpl is created on first
                // use and then reused, and setValue points it at the current view model.
                if ((dirtyFlags & 0x101L) != 0) {

                        if (viewModel != null) {
                            // read viewModel::onToggleClick
                            viewModelOnToggleClickAndroidViewViewOnClickListener = (((mViewModelOnToggleClickAndroidViewViewOnClickListener == null) ? (mViewModelOnToggleClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnToggleClickAndroidViewViewOnClickListener).setValue(viewModel));
                        }
                }
                if ((dirtyFlags & 0x103L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.backgroundColor
                        viewModelBackgroundColor = viewModel.getBackgroundColor();
                    }
                }
        }
        if ((dirtyFlags & 0x121L) != 0) {
            this.faqAnswer.setVisibility(viewModelAnswerVisibility);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.faqAnswer, viewModelAnswerText);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setTextColor(this.faqAnswer, viewModelAnswerColor);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            // The same icon goes to both the end and the right compound drawable slots of the
            // title.
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.faqTitle, viewModelExpandIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.faqTitle, viewModelExpandIcon);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.faqTitle, viewModelTitleText);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setTextColor(this.faqTitle, viewModelTitleColor);
        }
        if ((dirtyFlags & 0x103L) != 0) {
            com.drabelix.smartlibrary.shared.binding.CustomBindingAdapter.setBackgroundColor(this.mboundView0, viewModelBackgroundColor);
        }
        if ((dirtyFlags & 0x101L) != 0) {
            // When the view model is null, this passes null and clears the root's click listener.
            this.mboundView0.setOnClickListener(viewModelOnToggleClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.drabelix.smartlibrary.faq.FaqViewModel value;
        /**
         * Returns null for a null view model, so the root gets no listener instead of one that
         * would call into null.
         */
        public OnClickListenerImpl setValue(com.drabelix.smartlibrary.faq.FaqViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onToggleClick on the view model given by the last
            // setValue.
            this.value.onToggleClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.backgroundColor
        flag 2 (0x4L): viewModel.expandIcon
        flag 3 (0x8L): viewModel.titleText
        flag 4 (0x10L): viewModel.titleColor
        flag 5 (0x20L): viewModel.answerVisibility
        flag 6 (0x40L): viewModel.answerText
        flag 7 (0x80L): viewModel.answerColor
        flag 8 (0x100L): invalidate all
    flag mapping end*/
}
