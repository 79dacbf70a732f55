/*
 * Binds a DetailEpisodeItemViewModel to the item_episodes views. The model is observed in local
 * slot 0, and each reported property change sets its own bit in mDirtyFlags, with 0x1 for a
 * replaced model and 0x400 for a full refresh. setViewModel and onChangeViewModel only set bits
 * and request a rebind; executeBindings then takes and clears the bits under the lock, reads just
 * the properties whose masks match, and pushes them to the text views, the fab, the root, the
 * thumbnail and its click target.
 */
package com.drabelix.hidive.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;

public class ItemEpisodesBindingImpl extends ItemEpisodesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // titleAndDuration is found by its id and put in slot 7; no model value is bound to it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleAndDuration, 7);
    }
    @NonNull
    private final androidx.percentlayout.widget.PercentRelativeLayout mboundView0;

    public ItemEpisodesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: 0 root, 1 thumbnailLayout, 2 thumbnail, 3 fab, 4 title, 5 duration, 6
        // description, 7 titleAndDuration; the private constructor's casts depend on this order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemEpisodesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[7]
            );
        // Clears the tags used to find the bound views; titleAndDuration is skipped since it was
        // located by id.
        this.description.setTag(null);
        this.duration.setTag(null);
        this.fab.setTag(null);
        this.mboundView0 = (androidx.percentlayout.widget.PercentRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.thumbnail.setTag(null);
        this.thumbnailLayout.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 appears in every mask in executeBindings, so this alone refreshes every
                // view.
                mDirtyFlags = 0x400L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 140: viewModel
        if (140 == variableId) {
            // Only id 140 (viewModel) is accepted; other ids return false, and an object of the
            // wrong type fails the cast.
            setViewModel((com.drabelix.hidive.detail.ui.viewmodel.DetailEpisodeItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.drabelix.hidive.detail.ui.viewmodel.DetailEpisodeItemViewModel ViewModel) {
        // Observation in slot 0 moves to the new model, so its property changes reach
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 is in every mask, so a new or null model refreshes all views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.hidive.detail.ui.viewmodel.DetailEpisodeItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.drabelix.hidive.detail.ui.viewmodel.DetailEpisodeItemViewModel ViewModel, int fieldId) {
        // Id 0 means every property changed and counts as a new model. Each other id sets one bit,
        // following the flag mapping below: 143 viewVisibility, 82 onClickItem, 134 thumbUrl, 26
        // context, 127 template, 92 playVisibility, 136 title, 32 duration, 30 description.
        // Unknown ids return false and request nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
                return true;
        }
        else if (fieldId == 143) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
                return true;
        }
        else if (fieldId == 82) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
                return true;
        }
        else if (fieldId == 134) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
                return true;
        }
        else if (fieldId == 26) {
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
        else if (fieldId == 92) {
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
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
                return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags inside the lock keeps changes made during this pass as
        // bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.drabelix.hidive.detail.ui.viewmodel.DetailEpisodeItemViewModel viewModel = mViewModel;
        java.lang.String viewModelThumbUrl = null;
        java.lang.String viewModelDescription = null;
        com.drabelix.hidive.global.ui.TemplateColors viewModelTemplate = null;
        // Visibility inputs default to 0, the value of View.VISIBLE, when the model is null; text,
        // listener, template and image inputs default to null.
        int viewModelPlayVisibility = 0;
        android.content.Context viewModelContext = null;
        android.view.View.OnClickListener viewModelOnClickItem = null;
        int viewModelViewVisibility = 0;
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelDuration = null;

        // 0x7ff covers all eleven bits, so any pending change enters this block.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // Each mask is that property's bit plus 0x1 (new model) and 0x400 (full refresh); here
            // 0x421 = 0x400 | 0x20 | 0x1 for template.
            if (((dirtyFlags & 0x421L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.template
                        viewModelTemplate = viewModel.getTemplate();
                    }
            }
            if (((dirtyFlags & 0x441L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.playVisibility
                        viewModelPlayVisibility = viewModel.getPlayVisibility();
                    }
            }
            if (((dirtyFlags & 0x405L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.onClickItem
                        viewModelOnClickItem = viewModel.getOnClickItem();
                    }
            }
            if (((dirtyFlags & 0x403L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.viewVisibility
                        viewModelViewVisibility = viewModel.getViewVisibility();
                    }
            }
            if (((dirtyFlags & 0x481L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
            }
            if (((dirtyFlags & 0x501L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.duration
                        viewModelDuration = viewModel.getDuration();
                    }
            }
            if (((dirtyFlags & 0x601L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.description
                        viewModelDescription = viewModel.getDescription();
                    }
            }
            // thumbUrl (0x8) and context (0x10) share mask 0x419 because loadImage needs both.
            // Example: only context changes, flags 0x10; 0x10 & 0x419 is nonzero, so both are
            // re-read and the image reloads, while 0x10 & 0x481 is 0 and the title is left alone.
            if (((dirtyFlags & 0x419L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.thumbUrl
                        viewModelThumbUrl = viewModel.getThumbUrl();
                        // read viewModel.context
                        viewModelContext = viewModel.getContext();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x601L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, viewModelDescription);
        }
        if ((dirtyFlags & 0x501L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.duration, viewModelDuration);
        }
        if ((dirtyFlags & 0x421L) != 0) {

            // The fab takes both the model's template and its playVisibility, each under its own
            // mask.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.fabTemplate(this.fab, viewModelTemplate);
        }
        if ((dirtyFlags & 0x441L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.fab, viewModelPlayVisibility);
        }
        if ((dirtyFlags & 0x403L) != 0) {

            // viewVisibility applies to the root layout, which holds the whole item.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView0, viewModelViewVisibility);
        }
        if ((dirtyFlags & 0x419L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.loadImage(this.thumbnail, viewModelThumbUrl, viewModelContext);
        }
        if ((dirtyFlags & 0x405L) != 0) {

            // The click listener goes on thumbnailLayout, not on the thumbnail image; a null model
            // passes null.
            this.thumbnailLayout.setOnClickListener(viewModelOnClickItem);
        }
        if ((dirtyFlags & 0x481L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.viewVisibility
        flag 2 (0x4L): viewModel.onClickItem
        flag 3 (0x8L): viewModel.thumbUrl
        flag 4 (0x10L): viewModel.context
        flag 5 (0x20L): viewModel.template
        flag 6 (0x40L): viewModel.playVisibility
        flag 7 (0x80L): viewModel.title
        flag 8 (0x100L): viewModel.duration
        flag 9 (0x200L): viewModel.description
        flag 10 (0x400L): null
    flag mapping end*/
}
