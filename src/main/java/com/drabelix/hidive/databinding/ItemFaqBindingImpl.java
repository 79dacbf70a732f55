/*
 * Binds one FAQ list row to a FAQListItemViewModel: the question text, the answer text and its
 * visibility, the dropdown icon, the row background and click listener, and colours taken from the
 * model's template. The model is observed in local slot 0. setViewModel or a reported property
 * change sets bits in mDirtyFlags and asks for a rebind. executeBindings later takes and clears
 * those bits, rereads only the properties whose bits are set, and writes only the views fed by
 * them. Bit 0 (a new or wholly changed model) and bit 8 (invalidateAll) are part of every mask, so
 * either one refreshes every view.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drabelix.hidive.R;

public class ItemFaqBindingImpl extends ItemFaqBinding  {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots for views found by id rather than by a binding tag; the id
     * question goes to slot 6, one past the tagged slots 0 to 5.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 6 must match the index the private constructor reads for the LinearLayout it passes
        // to the superclass.
        sViewsWithIds.put(R.id.question, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Inner row layout that receives both the background colour and the click listener.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    /**
     * Dropdown icon view; it gets its image from dropdownIcon and its tint from template.text87,
     * under different dirty bits.
     */
    @NonNull
    private final android.widget.ImageView mboundView3;
    /**
     * Answer view; its text, colour and visibility are each updated under a different dirty bit.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * View coloured with template.primary; only the template bit, bit 0 or bit 8 touches it.
     */
    @NonNull
    private final android.view.View mboundView5;

    /**
     * mapBindings fills a 7-element array, one element per located view, which the private
     * constructor then casts element by element.
     */
    public ItemFaqBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemFaqBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, matching the single slot 0 used by
        // setViewModel and onFieldChange; slot 2 becomes faqQuestion and slot 6 the question
        // container.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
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
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        // Attaches this binding to the root view; invalidateAll then sets the refresh bit so the
        // first pass fills every view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns rather than ORs bit 8, which every write mask includes, so the next pass rewrites
     * all views; for example 0x100 & 0x109 is nonzero, so the question text is reset.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * Pending work exists while any dirty bit is set, that is between a change and the
     * executeBindings pass that clears the flags.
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
     * Only id 140, the same id setViewModel announces, is accepted; any other id changes nothing
     * and returns false. A value of the wrong type fails the cast with a ClassCastException.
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
        // Points the slot-0 observation at the new model before it is stored, so later property
        // changes of this model reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0 is in every mask, so a new model causes every property to be reread; with a
            // null model the texts and colours become null and the icon and visibility 0.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the view model, is observed; any other slot returns false and sets no bits.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.hidive.settings.ui.viewmodel.FAQListItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property id reported by the observed model into one dirty bit, as listed in the flag
     * mapping below; it returns true only when a bit was set, and unknown ids leave the flags
     * unchanged.
     */
    private boolean onChangeViewModel(com.drabelix.hidive.settings.ui.viewmodel.FAQListItemViewModel ViewModel, int fieldId) {
        // Id 0 sets the same bit as setViewModel, so a whole-model change refreshes everything.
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
        else if (fieldId == 127) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags under the lock, so a change that arrives while the views are
        // being written sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals stay null or 0 when the model or its template is null, so the views then
        // get null texts and colours and icon 0 instead of keeping their old values.
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelBackgroundColor = null;
        android.view.View.OnClickListener viewModelOnClickQuestion = null;
        com.drabelix.hidive.global.ui.TemplateColors template = null;
        java.lang.String templatePrimary = null;
        java.lang.String templateText87 = null;
        int viewModelDropdownIcon = 0;
        java.lang.String viewModelAnswer = null;
        com.drabelix.hidive.settings.ui.viewmodel.FAQListItemViewModel viewModel = mViewModel;
        int viewModelAnswerVisibility = 0;
        java.lang.String templateText54 = null;

        // 0x1ff covers bits 0 to 8; when none is set, nothing is read from the model.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Each mask is bit 0 plus bit 8 plus the property's own bit; for example 0x111 is
            // model, refresh and template (0x10).
            if ((dirtyFlags & 0x111L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.template
                        template = viewModel.getTemplate();
                    }


                    // The three colours are read only when a template exists; otherwise all three
                    // stay null.
                    if (template != null) {
                        // read template.primary
                        templatePrimary = template.getPrimary();
                        // read template.text87
                        templateText87 = template.getText87();
                        // read template.text54
                        templateText54 = template.getText54();
                    }
            }
            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.answerVisibility
                        viewModelAnswerVisibility = viewModel.getAnswerVisibility();
                    }
            }
            if ((dirtyFlags & 0x121L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.dropdownIcon
                        viewModelDropdownIcon = viewModel.getDropdownIcon();
                    }
            }
            if ((dirtyFlags & 0x109L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
            }
            if ((dirtyFlags & 0x141L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.answer
                        viewModelAnswer = viewModel.getAnswer();
                    }
            }
            if ((dirtyFlags & 0x105L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onClickQuestion
                        viewModelOnClickQuestion = viewModel.getOnClickQuestion();
                    }
            }
            if ((dirtyFlags & 0x103L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.backgroundColor
                        viewModelBackgroundColor = viewModel.getBackgroundColor();
                    }
            }
        }
        // The write masks repeat the read masks, so a view is written only when its value was
        // reread; flags 0x8 (title) match only 0x109, so just the question text is set.
        if ((dirtyFlags & 0x109L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.faqQuestion, viewModelTitle);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.setTextTemplateColor(this.faqQuestion, templateText87);
            // The icon tint reuses text87, the same colour as the question text.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.tintTemplate(this.mboundView3, templateText87);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.setTextTemplateColor(this.mboundView4, templateText54);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.mboundView5, templatePrimary);
        }
        if ((dirtyFlags & 0x103L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.mboundView1, viewModelBackgroundColor);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            this.mboundView1.setOnClickListener(viewModelOnClickQuestion);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.setImageSrc(this.mboundView3, viewModelDropdownIcon);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelAnswer);
        }
        // Answer text and answer visibility have separate bits, so a change to one doesn't rewrite
        // the other.
        if ((dirtyFlags & 0x181L) != 0) {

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
        flag 4 (0x10L): viewModel.template
        flag 5 (0x20L): viewModel.dropdownIcon
        flag 6 (0x40L): viewModel.answer
        flag 7 (0x80L): viewModel.answerVisibility
        flag 8 (0x100L): null
    flag mapping end*/
}
