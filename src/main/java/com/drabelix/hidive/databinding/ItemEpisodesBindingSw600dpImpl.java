/*
 * Binds one episode item view model to an episode row layout with eight view slots: title,
 * duration and description texts, a thumbnail inside a clickable frame, a floating action button,
 * a title-and-duration container and the root layout. Changes come in two ways, through
 * setViewModel or through property callbacks that onFieldChange routes to onChangeViewModel, and
 * both set a bit in mDirtyFlags and request a rebind. executeBindings then takes and clears those
 * bits under the lock. It rereads only the getters whose masks match and pushes the values to the
 * views through binding adapters. invalidateAll forces every getter and view update.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.drabelix.hidive.R;

public class ItemEpisodesBindingSw600dpImpl extends ItemEpisodesBinding {

    /**
     * No included layouts, so mapBindings gets no nested binding information.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Puts the view with id titleAndDuration in binding slot 7, which the constructor hands to
        // the base class as its RelativeLayout argument.
        sViewsWithIds.put(R.id.titleAndDuration, 7);
    }
    @NonNull
    private final PercentRelativeLayout mboundView0;

    public ItemEpisodesBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills an array of 8 slots, 0 to 7, which the
        // private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemEpisodesBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields: slot 0, the view model, is registered in
        // setViewModel and routed back in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[7]
            );
        // Clears the tags that mapBindings used to find these views.
        this.description.setTag(null);
        this.duration.setTag(null);
        this.fab.setTag(null);
        this.mboundView0 = (PercentRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.thumbnail.setTag(null);
        this.thumbnailLayout.setTag(null);
        this.title.setTag(null);
        // Records this binding on the root view so the view can later be mapped back to it.
        setRootTag(root);
        // Replaces the all-ones initial mDirtyFlags with only the invalidate bit and schedules the
        // first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 is the one bit that no property callback sets. Every mask in
                // executeBindings includes it, so a full invalidation rereads every getter and
                // rewrites every view. The flags are assigned rather than OR-ed because this bit
                // already covers the others.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own bits are checked, since it has no included bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 140 is accepted. Any other id leaves the binding untouched and returns
        // false, which tells the caller the variable is not part of this layout.
        if (140 == variableId) {
            setViewModel((com.drabelix.hidive.detail.ui.viewmodel.DetailEpisodeItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.drabelix.hidive.detail.ui.viewmodel.DetailEpisodeItemViewModel ViewModel) {
        // Moves the observer in local slot 0 to this view model, so its property changes reach
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 stands for the whole view model, and every mask in executeBindings contains
            // it, so a new view model rereads every getter.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 140 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the view model, is observed, so any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.hidive.detail.ui.viewmodel.DetailEpisodeItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.drabelix.hidive.detail.ui.viewmodel.DetailEpisodeItemViewModel ViewModel, int fieldId) {
        // Each property id maps to one dirty bit, and returning true asks for a rebind. The
        // mapping is 0 to 0x1 (the same bit as setViewModel), 143 to 0x2, 82 to 0x4, 134 to 0x8,
        // 26 to 0x10, 127 to 0x20, 92 to 0x40, 136 to 0x80, 32 to 0x100 and 30 to 0x200.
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
        // Unknown property ids return false, so no rebind is requested for them.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so changes flagged while the views are
        // being written are kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.drabelix.hidive.detail.ui.viewmodel.DetailEpisodeItemViewModel viewModel = mViewModel;
        java.lang.String viewModelDescription = null;
        java.lang.String viewModelThumbUrl = null;
        com.drabelix.hidive.global.ui.TemplateColors viewModelTemplate = null;
        int viewModelPlayVisibility = 0;
        java.lang.String viewModelDuration = null;
        int viewModelViewVisibility = 0;
        java.lang.String viewModelTitle = null;
        android.content.Context viewModelContext = null;
        android.view.View.OnClickListener viewModelOnClickItem = null;

        // 0x7ff covers all eleven dirty bits, so a pass with no bits set reads nothing.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // Each mask is 0x400 plus 0x1 plus one property's own bit. For example, property id
            // 143 sets 0x2, which matches only 0x403, so only the view visibility is reread and
            // applied to the root layout below.
            if ((dirtyFlags & 0x421L) != 0) {
                    // read viewModel != null ? viewModel.getTemplate() : null
                    viewModelTemplate = (viewModel != null) ? viewModel.getTemplate() : null;
            }
            if ((dirtyFlags & 0x403L) != 0) {
                    // read viewModel != null ? viewModel.getViewVisibility() : 0
                    viewModelViewVisibility = (viewModel != null) ? viewModel.getViewVisibility() : 0;
            }
            if ((dirtyFlags & 0x481L) != 0) {
                    // read viewModel != null ? viewModel.getTitle() : null
                    viewModelTitle = (viewModel != null) ? viewModel.getTitle() : null;
            }
            if ((dirtyFlags & 0x601L) != 0) {
                    // read viewModel != null ? viewModel.getDescription() : null
                    viewModelDescription = (viewModel != null) ? viewModel.getDescription() : null;
            }
            if ((dirtyFlags & 0x405L) != 0) {
                    // read viewModel != null ? viewModel.getOnClickItem() : null
                    viewModelOnClickItem = (viewModel != null) ? viewModel.getOnClickItem() : null;
            }
            if ((dirtyFlags & 0x419L) != 0) {
                // Context and thumbnail URL share the mask 0x419, so a change of property id 134
                // (0x8) or 26 (0x10) reloads the image. With a null view model both stay null and
                // loadImage receives nulls.
                if(viewModel != null) {
                    // read viewModel.getContext()
                    viewModelContext = viewModel.getContext();
                    // read viewModel.getThumbUrl()
                    viewModelThumbUrl = viewModel.getThumbUrl();
                }
            }
            if ((dirtyFlags & 0x441L) != 0) {
                    // read viewModel != null ? viewModel.getPlayVisibility() : 0
                    viewModelPlayVisibility = (viewModel != null) ? viewModel.getPlayVisibility() : 0;
            }
            if ((dirtyFlags & 0x501L) != 0) {
                    // read viewModel != null ? viewModel.getDuration() : null
                    viewModelDuration = (viewModel != null) ? viewModel.getDuration() : null;
            }
        }
        // The writes use the same masks as the reads above, so a view is touched only when its
        // value was reread. A null view model therefore clears the texts and passes null or 0 to
        // the adapters.
        if ((dirtyFlags & 0x601L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, viewModelDescription);
        }
        if ((dirtyFlags & 0x501L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.duration, viewModelDuration);
        }
        if ((dirtyFlags & 0x421L) != 0) {

            // The button takes its template from mask 0x421 and, separately, its visibility from
            // 0x441.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.fabTemplate(this.fab, viewModelTemplate);
        }
        if ((dirtyFlags & 0x441L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.fab, viewModelPlayVisibility);
        }
        if ((dirtyFlags & 0x403L) != 0) {

            // The root layout's visibility is driven by mask 0x403, that is by property id 143
            // alone.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView0, viewModelViewVisibility);
        }
        if ((dirtyFlags & 0x419L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.loadImage(this.thumbnail, viewModelThumbUrl, viewModelContext);
        }
        if ((dirtyFlags & 0x405L) != 0) {

            // The click handler goes on the thumbnail frame, not on the root, and a null handler
            // removes any previous one.
            this.thumbnailLayout.setOnClickListener(viewModelOnClickItem);
        }
        if ((dirtyFlags & 0x481L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
