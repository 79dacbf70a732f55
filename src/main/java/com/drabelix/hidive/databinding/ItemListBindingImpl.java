/*
 * Binds a LiveListItemViewModel to a list row, tracking one dirty bit per observed view-model
 * property plus one full-refresh bit in mDirtyFlags. setViewModel registers the model as observed
 * field 0, so its property changes arrive in onFieldChange, which sets the matching bit and
 * returns true so a rebind gets scheduled. executeBindings later takes and clears the bits under
 * the object lock, calls only the getters whose masks match, and passes the values to the row's
 * views through binding adapters. The constructor ends with invalidateAll, so the first pass
 * writes every view.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drabelix.hidive.R;

public class ItemListBindingImpl extends ItemListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the thumbnail layout is found by id, into slot 7 of the array mapBindings fills;
        // the other slots are found through the layout's binding tags.
        sViewsWithIds.put(R.id.thumbnail_layout, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.RelativeLayout containerLayout;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.view.View accentView;

    public ItemListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the slot count, one more than the highest index the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 sizes the base class for a single observed object, the model setViewModel
        // registers under local id 0; nulls fill the base view slots this row does not supply.
        super(bindingComponent, root, 1
            , (android.widget.SeekBar) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , null
            , (android.widget.RelativeLayout) bindings[7]
            , null
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Tags are cleared once mapBindings has used them to locate the views.
        this.rootLayout.setTag(null);
        this.containerLayout = (android.widget.RelativeLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[3];
        this.titleText.setTag(null);
        this.accentView = (android.view.View) bindings[6];
        this.accentView.setTag(null);
        this.seekBar.setTag(null);
        this.subtitle.setTag(null);
        this.thumbnail.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so the first pass writes every view even before a model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits with 0x100, which every mask in executeBindings
                // contains, so the next pass rewrites all views.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 140, the id setViewModel announces, is accepted; other ids return false and
        // change nothing.
        boolean variableSet = true;
        if (140 == variableId) {
            setViewModel((com.drabelix.hidive.live.ui.viewmodel.LiveListItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.drabelix.hidive.live.ui.viewmodel.LiveListItemViewModel ViewModel) {
        // Moves the observer for local field 0 to the new model so its property changes reach
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every mask, so a new model rereads all properties.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is registered, so any other id returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.hidive.live.ui.viewmodel.LiveListItemViewModel) object, fieldId);
        }
        return false;
    }
    // fieldId values are the BR ids of the view model's observed properties
    private boolean onChangeViewModel(com.drabelix.hidive.live.ui.viewmodel.LiveListItemViewModel ViewModel, int fieldId) {
        // Turns one property id into one dirty bit and returns true so a rebind follows; fieldId 0
        // marks the whole model, and unknown ids return false. Example: fieldId 127 sets 0x20; in
        // executeBindings 0x20 & 0x121 is non-zero but 0x20 & 0x111 is zero, so only the
        // template-driven views are redrawn.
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
            // Ids 134 and 26 set different bits, but both fall in the 0x10d mask, so either one
            // reloads the thumbnail.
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
        else if (fieldId == 135) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 110) {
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
        // Copies and clears the bits in one locked step; a change arriving while views are written
        // sets new bits for the next pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        com.drabelix.hidive.global.ui.TemplateColors viewModelTemplate = null;
        java.lang.String viewModelThumbUrl = null;
        android.content.Context viewModelContext = null;
        java.lang.String viewModelTime = null;
        // With a null model every getter is skipped, so texts become null, progress 0, and the
        // adapters receive null values.
        com.drabelix.hidive.live.ui.viewmodel.LiveListItemViewModel viewModel = mViewModel;
        java.lang.String viewModelBackgroundColor = null;
        int viewModelSeekbarProgress = 0;
        java.lang.String viewModelTemplatePrimary = null;

        // 0x1ff is all nine bits; each inner mask is one property bit plus 0x1 (new model) and
        // 0x100 (full refresh).
        if ((dirtyFlags & 0x1ffL) != 0) {


            if ((dirtyFlags & 0x121L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.template
                        viewModelTemplate = viewModel.getTemplate();
                    }


                    // A null template leaves the primary color null, and that null is still passed
                    // to the accent view.
                    if (viewModelTemplate != null) {
                        // read viewModel.template.primary
                        viewModelTemplatePrimary = viewModelTemplate.getPrimary();
                    }
            }
            if ((dirtyFlags & 0x111L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
            }
            if ((dirtyFlags & 0x141L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.time
                        viewModelTime = viewModel.getTime();
                    }
            }
            // Context and thumbUrl are read together because the thumbnail loader takes both.
            if ((dirtyFlags & 0x10dL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.context
                        viewModelContext = viewModel.getContext();
                        // read viewModel.thumbUrl
                        viewModelThumbUrl = viewModel.getThumbUrl();
                    }
            }
            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.seekbarProgress
                        viewModelSeekbarProgress = viewModel.getSeekbarProgress();
                    }
            }
            if ((dirtyFlags & 0x103L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.backgroundColor
                        viewModelBackgroundColor = viewModel.getBackgroundColor();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x103L) != 0) {

            // Each write reuses the mask of the read that fed it, so a view is touched only when
            // its source may have changed.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.containerLayout, viewModelBackgroundColor);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            // One template change restyles four views: title and subtitle text colors, the accent
            // background and the seek bar.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.setText87Color(this.titleText, viewModelTemplate);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.accentView, viewModelTemplatePrimary);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.seekBarTemplate(this.seekBar, viewModelTemplate);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.setText54Color(this.subtitle, viewModelTemplate);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // fieldId 110 sets 0x80, and 0x181 is the only inner mask holding that bit, so a
            // progress change touches only the seek bar.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.progress(this.seekBar, viewModelSeekbarProgress);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, viewModelTime);
        }
        if ((dirtyFlags & 0x10dL) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.loadImageChannelPlaceholder(this.thumbnail, viewModelThumbUrl, viewModelContext);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.backgroundColor
        flag 2 (0x4L), flag 3 (0x8L): viewModel.context, viewModel.thumbUrl
        flag 4 (0x10L): viewModel.title
        flag 5 (0x20L): viewModel.template
        flag 6 (0x40L): viewModel.time
        flag 7 (0x80L): viewModel.seekbarProgress
        flag 8 (0x100L): null
    flag mapping end*/
}
