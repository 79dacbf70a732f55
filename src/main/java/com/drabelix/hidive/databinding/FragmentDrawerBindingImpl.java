/*
 * Binds the drawer layout's views to an AvatarViewModel and a DrawerViewModel through a bit set of
 * dirty flags. The setters and the field-change callbacks set bits and request a rebind.
 * executeBindings then takes the bits under a lock and clears them, reads from the drawer model
 * only the getters whose masks match, and pushes the values into the email text, the colour-picker
 * row, the subtitle text and the background colours. The included avatar binding receives the
 * avatar model, the lifecycle owner, invalidation and execution from here, so the parent and child
 * stay in step. Bit 0x200 marks a full invalidation and is part of every mask.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.drabelix.hidive.R;

public class FragmentDrawerBindingImpl extends FragmentDrawerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout index holds 8 views in total, counting the included avatar layout's root and
        // the two views looked up by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The view at index 1, the header container, includes item_profile_avatar, and its binding
        // is stored at index 5, which the constructor casts to ItemProfileAvatarBinding.
        sIncludes.setIncludes(1, 
            new String[] {"item_profile_avatar"},
            new int[] {5},
            new int[] {R.layout.item_profile_avatar});
        // Views that have ids but no binding expressions: dummy goes to index 6 and drawerList to
        // index 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dummy, 6);
        sViewsWithIds.put(R.id.drawerList, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentDrawerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view tree once and fills an 8-slot array, which the private
        // constructor then unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentDrawerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 3 observable slots: 0 is the avatar model, 1 is the included binding and 2 is the
        // drawer model, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (com.drabelix.hidive.databinding.ItemProfileAvatarBinding) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Registers the included binding as a child so that its pending state and lifecycle follow
        // this binding.
        setContainedBinding(this.avatarView);
        // Clears the tags that the layout used to mark bound views during mapBindings, so that
        // these views carry no leftover binding tag.
        this.email.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.navHeaderContainer.setTag(null);
        this.subtitleColorPick.setTag(null);
        this.subtitleColorText.setTag(null);
        // Tags the root with this binding so that a later bind on the same view can find it.
        setRootTag(root);
        // Runs after every field is assigned; it replaces the all-ones initial flags with 0x200,
        // so the first pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: 0x200 alone already matches every mask in executeBindings,
            // so the other bits would add nothing.
            mDirtyFlags = 0x200L;
        }
        // Invalidates the child too, because its views are not covered by this binding's flags.
        avatarView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work when the included avatar binding has pending work, even if this
        // binding's own flags are zero.
        if (avatarView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Maps variable ids to setters; an id matching neither returns false, so the caller can
        // tell that this layout did not accept the variable.
        if (17 == variableId) {
            setAvatarViewModel((com.drabelix.hidive.profile.ui.viewmodel.AvatarViewModel) variable);
        }
        else if (140 == variableId) {
            setViewModel((com.drabelix.hidive.menu.ui.viewmodel.DrawerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAvatarViewModel(@Nullable com.drabelix.hidive.profile.ui.viewmodel.AvatarViewModel AvatarViewModel) {
        // Moves the observer in slot 0 from the old model to the new one, so that later change
        // notifications come back through onFieldChange.
        updateRegistration(0, AvatarViewModel);
        this.mAvatarViewModel = AvatarViewModel;
        synchronized(this) {
            // Bit 0x1 feeds only the mask 0x201, so a new avatar model resends only the avatarView
            // model and leaves the drawer views alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        // Schedules executeBindings instead of binding at once, so several setter calls in a row
        // fold into a single pass.
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.drabelix.hidive.menu.ui.viewmodel.DrawerViewModel ViewModel) {
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so that LiveData used in the included layout also follows the
        // fragment's lifecycle.
        avatarView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration or implied by setContainedBinding;
        // any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeAvatarViewModel((com.drabelix.hidive.profile.ui.viewmodel.AvatarViewModel) object, fieldId);
            case 1 :
                return onChangeAvatarView((com.drabelix.hidive.databinding.ItemProfileAvatarBinding) object, fieldId);
            case 2 :
                return onChangeViewModel((com.drabelix.hidive.menu.ui.viewmodel.DrawerViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAvatarViewModel(com.drabelix.hidive.profile.ui.viewmodel.AvatarViewModel AvatarViewModel, int fieldId) {
        // A fieldId of 0 means the whole observable changed, so the whole slot is marked dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAvatarView(com.drabelix.hidive.databinding.ItemProfileAvatarBinding AvatarView, int fieldId) {
        // Sets bit 0x2, which makes hasPendingBindings true; no mask in executeBindings tests this
        // bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.drabelix.hidive.menu.ui.viewmodel.DrawerViewModel ViewModel, int fieldId) {
        // Each property id sets one bit from the flag map, so only the views that depend on that
        // property are rewritten; for example, id 33 sets 0x10, which matches the email mask
        // 0x214.
        if (fieldId == 0) {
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
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 88) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 122) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 87) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 124) {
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
        // Copies and clears the flags in one locked step, so a change that arrives during this
        // pass sets fresh bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelEmail = null;
        android.view.View.OnClickListener viewModelOnClickSubtitleColor = null;
        java.lang.String viewModelSubtitlesColorText = null;
        int viewModelSubtitleColorVisibility = 0;
        java.lang.String viewModelTemplateSecondary = null;
        java.lang.String viewModelTemplateListDark = null;
        com.drabelix.hidive.profile.ui.viewmodel.AvatarViewModel avatarViewModel = mAvatarViewModel;
        android.view.View.OnClickListener viewModelOnClickUser = null;
        com.drabelix.hidive.menu.ui.viewmodel.DrawerViewModel viewModel = mViewModel;
        com.drabelix.hidive.global.ui.TemplateColors viewModelTemplate = null;

        // 0x3fc covers bits 2 to 9, meaning every drawer-model bit plus full invalidation; if only
        // the avatar bit is set, the model reads are skipped.
        if ((dirtyFlags & 0x3fcL) != 0) {


            // 0x20c is viewModel, template and full invalidation; when the template is null, both
            // colour strings stay null and are still passed to the adapters.
            if ((dirtyFlags & 0x20cL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.template
                        viewModelTemplate = viewModel.getTemplate();
                    }


                    // The template's secondary colour goes to the header container and its
                    // listDark colour to the root background.
                    if (viewModelTemplate != null) {
                        // read viewModel.template.secondary
                        viewModelTemplateSecondary = viewModelTemplate.getSecondary();
                        // read viewModel.template.listDark
                        viewModelTemplateListDark = viewModelTemplate.getListDark();
                    }
            }
            // For each of the following blocks, a null viewModel leaves the local at its default,
            // so the view is cleared, or left visible because 0 equals View.VISIBLE.
            if ((dirtyFlags & 0x304L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subtitlesColorText
                        viewModelSubtitlesColorText = viewModel.getSubtitlesColorText();
                    }
            }
            if ((dirtyFlags & 0x214L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.email
                        viewModelEmail = viewModel.getEmail();
                    }
            }
            if ((dirtyFlags & 0x244L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subtitleColorVisibility
                        viewModelSubtitleColorVisibility = viewModel.getSubtitleColorVisibility();
                    }
            }
            if ((dirtyFlags & 0x224L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onClickUser
                        viewModelOnClickUser = viewModel.getOnClickUser();
                    }
            }
            if ((dirtyFlags & 0x284L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onClickSubtitleColor
                        viewModelOnClickSubtitleColor = viewModel.getOnClickSubtitleColor();
                    }
            }
        }
        // Only 0x1 or 0x200 resends the avatar model to the child; changes to the drawer model
        // never touch it.
        if ((dirtyFlags & 0x201L) != 0) {

            this.avatarView.setViewModel(avatarViewModel);
        }
        if ((dirtyFlags & 0x214L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.email, viewModelEmail);
        }
        // The whole template object, not one colour, goes to setText54Color for both text views.
        if ((dirtyFlags & 0x20cL) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.setText54Color(this.email, viewModelTemplate);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.mboundView0, viewModelTemplateListDark);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.navHeaderContainer, viewModelTemplateSecondary);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.setText54Color(this.subtitleColorText, viewModelTemplate);
        }
        if ((dirtyFlags & 0x224L) != 0) {

            this.email.setOnClickListener(viewModelOnClickUser);
        }
        if ((dirtyFlags & 0x244L) != 0) {

            this.subtitleColorPick.setVisibility(viewModelSubtitleColorVisibility);
        }
        if ((dirtyFlags & 0x284L) != 0) {

            this.subtitleColorPick.setOnClickListener(viewModelOnClickSubtitleColor);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleColorText, viewModelSubtitlesColorText);
        }
        // Runs the child's pending bindings last, after its model may have been replaced just
        // above.
        executeBindingsOn(avatarView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): avatarViewModel
        flag 1 (0x2L): avatarView
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): viewModel.template
        flag 4 (0x10L): viewModel.email
        flag 5 (0x20L): viewModel.onClickUser
        flag 6 (0x40L): viewModel.subtitleColorVisibility
        flag 7 (0x80L): viewModel.onClickSubtitleColor
        flag 8 (0x100L): viewModel.subtitlesColorText
        flag 9 (0x200L): null
    flag mapping end*/
}
