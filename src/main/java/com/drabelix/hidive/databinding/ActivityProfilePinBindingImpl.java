/*
 * Binds activity_profile_pin: the ProfilePINViewModel's template colors the toolbar and root, and
 * the AvatarViewModel is passed on to the nested avatar binding. Each setter registers its model
 * in its own observed slot (screen model in slot 0, avatar in slot 1), sets that slot's bit and
 * requests a rebind. Any property change of either model sets the same bit through onFieldChange.
 * executeBindings clears the bits, reapplies everything if any bit was set, and then always runs
 * the nested avatar binding. Bit 0x4 is the reset bit set by invalidateAll.
 */
package com.drabelix.hidive.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;

/**
 * Binds the variables of activity_profile_pin to its views; a change of a variable or of one of its
 * properties rebinds the views.
 */
public class ActivityProfilePinBindingImpl extends ActivityProfilePinBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots are tracked: the root, the toolbar, the scroll view, the included avatar, the
        // PIN view, plus one spare.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root LinearLayout, so the toolbar, scroll view and PIN view take slots 1,
        // 2 and 4.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.scroll, 2);
        sViewsWithIds.put(R.id.pinView, 4);
        // The include sits under the root (index 0). Its binding goes into slot 3 and is inflated
        // from R.layout.item_profile_avatar.
        sIncludes.setIncludes(0, new String[] {"item_profile_avatar"}, new int[] {3}, new int[] {R.layout.item_profile_avatar});
    }

    public ActivityProfilePinBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityProfilePinBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: the screen model in slot 0 and the avatar model in slot 1. The
        // casts follow the slot numbers above.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.ScrollView) bindings[2]
            , (com.drabelix.hidive.databinding.ItemProfileAvatarBinding) bindings[3]
            , (com.drabelix.smartlibrary.pinview.PINView) bindings[4]
            );
        this.rootView.setTag(null);
        // Links the nested binding to this one so that its rebind requests are handled as part of
        // this binding's passes.
        setContainedBinding(this.avatarView);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 falls inside the 0x7 mask, so a reset reapplies every view.
            mDirtyFlags = 0x4L;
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
        // Pending work in the nested avatar binding also counts, because executeBindings runs it
        // too.
        if (this.avatarView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 140 sets the screen model and id 17 sets the avatar model. Any other id returns
        // false.
        boolean variableSet = true;
        // 140: viewModel
        if (140 == variableId) {
            setViewModel((com.drabelix.hidive.profile.ui.viewmodel.ProfilePINViewModel) variable);
        }
        // 17: avatarViewModel
        else if (17 == variableId) {
            setAvatarViewModel((com.drabelix.hidive.profile.ui.viewmodel.AvatarViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.drabelix.hidive.profile.ui.viewmodel.ProfilePINViewModel ViewModel) {
        // Moves slot 0 observation to the new screen model. Passing null just stops observing.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    public void setAvatarViewModel(@Nullable com.drabelix.hidive.profile.ui.viewmodel.AvatarViewModel AvatarViewModel) {
        // Moves slot 1 observation to the new avatar model, whose changes set bit 0x2.
        updateRegistration(1, AvatarViewModel);
        this.mAvatarViewModel = AvatarViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // any property change of an observed variable rebinds its views
        synchronized(this) {
            // The slot number becomes the bit. Example: slot 0 (screen model) sets 1L << 0 = 0x1,
            // and slot 1 (avatar) sets 1L << 1 = 0x2, whatever the property id.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a change that arrives during the pass sets a new bit
            // and triggers another pass.
            mDirtyFlags = 0;
        }
        com.drabelix.hidive.profile.ui.viewmodel.ProfilePINViewModel viewModel = mViewModel;
        com.drabelix.hidive.profile.ui.viewmodel.AvatarViewModel avatarViewModel = mAvatarViewModel;
        // Any of the three bits reapplies everything, so an avatar-only change also reapplies the
        // template colors.
        if ((dirtyFlags & 0x7L) != 0) {
            com.drabelix.hidive.global.ui.TemplateColors template = viewModel != null ? viewModel.getTemplate() : null;
            // Without a screen model or template, the toolbar and root are left unchanged.
            if (template != null) {
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.toolbar, template.getPrimary());
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.toolbarTitleColor(this.toolbar, template.getText());
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.viewDarkColor(this.rootView, template);
            }
            // The model is handed to the nested binding, whose setter schedules its own rebind.
            this.avatarView.setViewModel(avatarViewModel);
        }
        // Runs the nested binding's pending work now, even when this binding had no bits set, so
        // both finish in the same pass.
        executeBindingsOn(this.avatarView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
