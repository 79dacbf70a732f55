/*
 * Binds a NextMediaItemViewModel to the wide-screen next-media card: a thumbnail, a floating play
 * button, three plain text views and a subtitle. setViewModel and onChangeViewModel do not touch
 * views. They only set bits in mDirtyFlags under the object lock and ask for a rebind.
 * executeBindings later takes and clears those bits and, for each group of views, calls only the
 * model getters whose bits are set. Bit 0 (model replaced) and bit 10 (invalidateAll) appear in
 * every mask, so either one refreshes every view.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;

public class FragmentNextMediaBindingSw600dpImpl extends FragmentNextMediaBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by resource id rather than by binding tag; titleSection is put in slot 7, the
     * last of the 8 slots mapBindings fills.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleSection, 7);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView3;
    /**
     * mboundView4 receives two separate updates: its text color from the template accent under
     * mask 0x409 and its text from the remaining time under 0x481, so each can change without
     * redoing the other.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * mboundView5 shows the next item's title, rebound under mask 0x501 (bits 0, 8 and 10).
     */
    @NonNull
    private final android.widget.TextView mboundView5;

    /**
     * mapBindings walks root and fills an 8-element array, indexes 0 to 7, which the private
     * constructor then reads by index.
     */
    public FragmentNextMediaBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentNextMediaBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; setViewModel registers the model as field
        // 0. Three view slots of the base binding get null. Each cast relies on the layout putting
        // that view type at that index, and a mismatch fails with ClassCastException.
        super(bindingComponent, root, 1
            , null
            , null
            , (androidx.percentlayout.widget.PercentRelativeLayout) bindings[0]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[2]
            , null
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            );
        // Tags are cleared once mapBindings has used them to locate the views, so they do not stay
        // on the views.
        this.card.setTag(null);
        this.fab.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.subtitle.setTag(null);
        this.thumbnail.setTag(null);
        // Links root to this binding so the binding can later be found from the view.
        setRootTag(root);
        // Called last, after every view field is assigned, because the rebind it requests writes
        // to all of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so only bit 10 remains, and every mask in
                // executeBindings includes it: 0x400 & 0x481 = 0x400, so the remaining time is
                // rebound as well. It also replaces the all-ones starting value of mDirtyFlags.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the writers use; true while any bit still waits for
        // executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 140, the same id setViewModel announces, is accepted; any other id
        // returns false and changes nothing, while a wrong object type fails the cast.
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
        // Registering the model as local field 0 is what routes its property-change events to
        // onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0 is in every mask, so a new model, or null, rebinds all views; with null every
            // getter is skipped and views get null text, a null listener or visibility 0.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 140 changed, then schedules the rebind.
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only one local field, the model at id 0, is observed; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.hidive.videoplayer.ui.viewmodel.NextMediaItemViewModel) object, fieldId);
        }
        return false;
    }
    // fieldId values are the generated binding property ids
    private boolean onChangeViewModel(com.drabelix.hidive.videoplayer.ui.viewmodel.NextMediaItemViewModel ViewModel, int fieldId) {
        // Each recognised property id sets one bit, named by the flag mapping at the end. Id 0
        // sets bit 0, which every mask holds, so a whole-object change refreshes everything.
        // Returning true tells the base class the change needs a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 134) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 127) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 81) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 92) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 102) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 78) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 77) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // Property ids with no view depending on them leave the flags untouched and return false,
        // so no rebind follows.
        return false;
    }




    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the bits inside one lock means a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.getRemainingTime()
        java.lang.String viewModelRemainingTime = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.getNextItemSubTitle()
        java.lang.String viewModelNextItemSubTitle = null;
        // viewModel.getOnClickBingePlay()
        android.view.View.OnClickListener viewModelOnClickBingePlay = null;
        // viewModel.getPlayVisibility()
        int viewModelPlayVisibility = 0;
        // viewModel.getTemplate()
        com.drabelix.hidive.global.ui.TemplateColors viewModelTemplate = null;
        // viewModel
        com.drabelix.hidive.videoplayer.ui.viewmodel.NextMediaItemViewModel viewModel = mViewModel;
        // viewModel.getThumbUrl()
        java.lang.String viewModelThumbUrlGet = null;
        // viewModel.getBingeHeaderText()
        java.lang.String viewModelBingeHeaderTextGet = null;
        // viewModel.getTemplate().getAccent()
        java.lang.String viewModelTemplateAccent = null;
        // viewModel.getNextItemTitle()
        java.lang.String viewModelNextItemTitleGet = null;
        // viewModel.getContext()
        android.content.Context viewModelContext = null;

        // 0x7ff covers all 11 bits; when none is set, no getter is called.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // 0x409 is bits 0, 3 and 10: model, template, invalidate. If the model or its template
            // is null, both viewModelTemplate and the accent stay null and both template adapters
            // receive null.
            if ((dirtyFlags & 0x409L) != 0) {
                    // viewModel.getTemplate()
                    viewModelTemplate = (viewModel != null) ? viewModel.getTemplate() : null;


                    if (viewModelTemplate != null) {
                        // viewModel.getTemplate().getAccent()
                        viewModelTemplateAccent = viewModelTemplate.getAccent();
                    }
            }
            // 0x481 is bits 0, 7 and 10. The null check is repeated in each block because any
            // block may run alone for a single changed property.
            if ((dirtyFlags & 0x481L) != 0) {



                    // viewModel != null
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {




                        // viewModel.getRemainingTime()
                        viewModelRemainingTime = viewModel.getRemainingTime();
                    }
            }
            // 0x407 joins bits 1 and 2, so a change to either the thumbnail URL or the context
            // reloads the image with both current values.
            if ((dirtyFlags & 0x407L) != 0) {



                    // viewModel != null
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {


                        // viewModel.getContext()
                        viewModelContext = viewModel.getContext();
                        // viewModel.getThumbUrl()
                        viewModelThumbUrlGet = viewModel.getThumbUrl();
                    }
            }
            // Mask 0x421 (bits 0, 5, 10); with no model the visibility stays 0, the value of
            // View.VISIBLE.
            if ((dirtyFlags & 0x421L) != 0) {



                    // viewModel != null
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {




                        // viewModel.getPlayVisibility()
                        viewModelPlayVisibility = viewModel.getPlayVisibility();
                    }
            }
            // 0x601 is bits 0, 9 and 10; the result goes to the subtitle view.
            if ((dirtyFlags & 0x601L) != 0) {



                    // viewModel != null
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {




                        // viewModel.getNextItemSubTitle()
                        viewModelNextItemSubTitle = viewModel.getNextItemSubTitle();
                    }
            }
            if ((dirtyFlags & 0x411L) != 0) {



                    // viewModel != null
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {




                        // viewModel.getOnClickBingePlay()
                        viewModelOnClickBingePlay = viewModel.getOnClickBingePlay();
                    }
            }
            if ((dirtyFlags & 0x501L) != 0) {



                    // viewModel != null
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {




                        // viewModel.getNextItemTitle()
                        viewModelNextItemTitleGet = viewModel.getNextItemTitle();
                    }
            }
            if ((dirtyFlags & 0x441L) != 0) {



                    // viewModel != null
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {




                        // viewModel.getBingeHeaderText()
                        viewModelBingeHeaderTextGet = viewModel.getBingeHeaderText();
                    }
            }
        }

        // The fab gets three independent updates: template styling here, its click listener under
        // 0x411 and its visibility under 0x421, each run only when its own bits are set.
        if ((dirtyFlags & 0x409L) != 0) {

                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.fabTemplate(this.fab, viewModelTemplate);
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.setTextTemplateColor(this.mboundView4, viewModelTemplateAccent);
        }
        if ((dirtyFlags & 0x411L) != 0) {

                this.fab.setOnClickListener(viewModelOnClickBingePlay);
        }
        if ((dirtyFlags & 0x421L) != 0) {

                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.fab, viewModelPlayVisibility);
        }
        if ((dirtyFlags & 0x441L) != 0) {

                // A null header text is passed straight to setText.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelBingeHeaderTextGet);
        }
        if ((dirtyFlags & 0x481L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelRemainingTime);
        }
        if ((dirtyFlags & 0x501L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelNextItemTitleGet);
        }
        if ((dirtyFlags & 0x601L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, viewModelNextItemSubTitle);
        }
        if ((dirtyFlags & 0x407L) != 0) {

                // Runs for bits 0, 1, 2 or 10; with no model, loadImage receives null for both the
                // URL and the context.
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.loadImage(this.thumbnail, viewModelThumbUrlGet, viewModelContext);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.thumbUrl
        flag 2 (0x4L): viewModel.context
        flag 3 (0x8L): viewModel.template
        flag 4 (0x10L): viewModel.onClickBingePlay
        flag 5 (0x20L): viewModel.playVisibility
        flag 6 (0x40L): viewModel.bingeHeaderText
        flag 7 (0x80L): viewModel.remainingTime
        flag 8 (0x100L): viewModel.nextItemTitle
        flag 9 (0x200L): viewModel.nextItemSubTitle
        flag 10 (0x400L): null
    flag mapping end*/
}
