/*
 * Binds a LiveListItemViewModel to the wide list row, which besides title, time, progress and
 * thumbnail shows a channel title, two accent views and two background-colored layouts. Ten bits
 * in mDirtyFlags drive updates: nine are set by onChangeViewModel per observed property, and 0x200
 * by invalidateAll for a full refresh. setViewModel registers the model as observed field 0 and
 * sets bit 0x1; executeBindings takes and clears the bits under the lock, reads only the getters
 * whose masks match and pushes values through binding adapters. Bit positions differ from
 * ItemListBindingImpl, so masks cannot be copied between the two.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drabelix.hidive.R;

public class ItemListBindingSw600dpImpl extends ItemListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the thumbnail layout is found by id, into slot 10; slots 0 to 9 come from the
        // layout's binding tags.
        sViewsWithIds.put(R.id.thumbnail_layout1, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.RelativeLayout containerLayout;
    @NonNull
    private final android.widget.TextView channelTitleText;
    @NonNull
    private final android.view.View accentView;
    @NonNull
    private final android.widget.RelativeLayout innerLayout;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.view.View secondaryAccentView;

    public ItemListBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: indexes 0 to 10 are what the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemListBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Here the thumbnail image goes to the base slot read later as thumbnail1, and the slot
        // that takes thumbnail in ItemListBindingImpl gets null.
        super(bindingComponent, root, 1
            , (android.widget.SeekBar) bindings[8]
            , (android.widget.TextView) bindings[7]
            , null
            , (android.widget.ImageView) bindings[2]
            , null
            , (android.widget.RelativeLayout) bindings[10]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.containerLayout = (android.widget.RelativeLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.channelTitleText = (android.widget.TextView) bindings[3];
        this.channelTitleText.setTag(null);
        this.accentView = (android.view.View) bindings[4];
        this.accentView.setTag(null);
        this.innerLayout = (android.widget.RelativeLayout) bindings[5];
        this.innerLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[6];
        this.titleText.setTag(null);
        this.secondaryAccentView = (android.view.View) bindings[9];
        this.secondaryAccentView.setTag(null);
        this.seekBar.setTag(null);
        this.subtitle.setTag(null);
        this.thumbnail1.setTag(null);
        setRootTag(root);
        // Starts with only the full-refresh bit so the first pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is this class's full-refresh bit; every mask in executeBindings includes
                // it.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit still waits for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts only variable id 140, the id setViewModel announces; other ids return false.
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
        // The observer for local field 0 moves to the new model, so its changes reach
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 is in every mask, so a new model rereads every property.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is registered; other ids return false and trigger no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.hidive.live.ui.viewmodel.LiveListItemViewModel) object, fieldId);
        }
        return false;
    }
    // fieldId values are the BR ids of the view model's observed properties
    private boolean onChangeViewModel(com.drabelix.hidive.live.ui.viewmodel.LiveListItemViewModel ViewModel, int fieldId) {
        // Same ids as ItemListBindingImpl plus 22, mapped to different bits: 136 sets 0x40 here,
        // not 0x10. Example: fieldId 22 sets 0x10, and only the 0x211 mask holds it, so just the
        // channel title is reread and set.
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
            // 134 and 26 both fall in the 0x20d mask, so either one reloads the thumbnail.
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
        else if (fieldId == 22) {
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
        else if (fieldId == 136) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 135) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 110) {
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
        // The bits are copied and zeroed in one locked step so a change during binding sets fresh
        // bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelChannelTitle = null;
        // A null model leaves every local at null or 0, and those are what the views receive.
        com.drabelix.hidive.live.ui.viewmodel.LiveListItemViewModel viewModel = mViewModel;
        com.drabelix.hidive.global.ui.TemplateColors viewModelTemplate = null;
        java.lang.String viewModelBackgroundColor = null;
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelTemplatePrimary = null;
        java.lang.String viewModelTime = null;
        java.lang.String viewModelThumbUrl = null;
        int viewModelSeekbarProgress = 0;
        android.content.Context viewModelContext = null;

        // 0x3ff covers all ten bits; each inner mask joins one property bit with 0x1 and 0x200.
        if ((dirtyFlags & 0x3ffL) != 0) {


            if ((dirtyFlags & 0x221L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.template
                        viewModelTemplate = viewModel.getTemplate();
                    }


                    // A null template leaves the primary color null for both accent views.
                    if (viewModelTemplate != null) {
                        // read viewModel.template.primary
                        viewModelTemplatePrimary = viewModelTemplate.getPrimary();
                    }
            }
            if ((dirtyFlags & 0x211L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.channelTitle
                        viewModelChannelTitle = viewModel.getChannelTitle();
                    }
            }
            if ((dirtyFlags & 0x241L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
            }
            if ((dirtyFlags & 0x281L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.time
                        viewModelTime = viewModel.getTime();
                    }
            }
            // Context and thumbUrl are read as a pair for the thumbnail loader.
            if ((dirtyFlags & 0x20dL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.context
                        viewModelContext = viewModel.getContext();
                        // read viewModel.thumbUrl
                        viewModelThumbUrl = viewModel.getThumbUrl();
                    }
            }
            if ((dirtyFlags & 0x301L) != 0) {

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
        // batch finished
        if ((dirtyFlags & 0x203L) != 0) {

            // The same background color paints both the outer container and the inner layout.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.containerLayout, viewModelBackgroundColor);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.innerLayout, viewModelBackgroundColor);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.channelTitleText, viewModelChannelTitle);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            // Template changes only affect backgrounds and the seek bar here; unlike
            // ItemListBindingImpl, no text colors are set from it.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.accentView, viewModelTemplatePrimary);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.secondaryAccentView, viewModelTemplatePrimary);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.seekBarTemplate(this.seekBar, viewModelTemplate);
        }
        if ((dirtyFlags & 0x241L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            // fieldId 110 sets 0x100, which only the 0x301 mask among the inner ones holds, so a
            // progress change leaves other views untouched.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.progress(this.seekBar, viewModelSeekbarProgress);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            // fieldId 135 sets 0x80, which reaches this block through the 0x281 mask.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, viewModelTime);
        }
        // Runs when the model, either the 0x4 or 0x8 bit, or the full-refresh bit is set.
        if ((dirtyFlags & 0x20dL) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.loadImageChannelPlaceholder(this.thumbnail1, viewModelThumbUrl, viewModelContext);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.backgroundColor
        flag 2 (0x4L), flag 3 (0x8L): viewModel.context, viewModel.thumbUrl
        flag 4 (0x10L): viewModel.channelTitle
        flag 5 (0x20L): viewModel.template
        flag 6 (0x40L): viewModel.title
        flag 7 (0x80L): viewModel.time
        flag 8 (0x100L): viewModel.seekbarProgress
        flag 9 (0x200L): null
    flag mapping end*/
}
