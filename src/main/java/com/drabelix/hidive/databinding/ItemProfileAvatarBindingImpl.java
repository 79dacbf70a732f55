/*
 * Implements the profile avatar row binding, in which nine bits for observed AvatarViewModel
 * properties, one for the model itself and one for a full refresh decide which getters
 * executeBindings calls and which views it updates. The avatar TextView gets letters, visibility
 * and colour; the CircleImageView gets visibility and an image URL; the ImageView gets visibility;
 * the root layout gets the click listener; and the username gets name, alignment and template
 * colour. setViewModel, onChangeViewModel and invalidateAll set flags under the object lock, and
 * executeBindings takes and clears them before writing views.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemProfileAvatarBindingImpl extends ItemProfileAvatarBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;

  @NonNull
  private final de.hdodenhof.circleimageview.CircleImageView mboundView2;
  @NonNull
  private final android.widget.ImageView mboundView3;

  private long mDirtyFlags = -1L;
  public ItemProfileAvatarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills five slots: 0 the LinearLayout root, 1 the avatar TextView, 2 the
    // CircleImageView, 3 the ImageView and 4 the username TextView, matching the casts that
    // follow.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ItemProfileAvatarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
    , (android.widget.TextView) bindings[1]
    , (android.widget.LinearLayout) bindings[0]
    , (android.widget.TextView) bindings[4]
    );
    this.avatar.setTag(null);
    this.avatarView.setTag(null);
    this.mboundView2 = (de.hdodenhof.circleimageview.CircleImageView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.ImageView) bindings[3];
    this.mboundView3.setTag(null);
    this.username.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x400 sits above the ten change bits and is part of every mask, so the next
        // executeBindings rereads and rewrites everything.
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
    // Variable id 140 is the only one handled; other ids return false.
    if (140 == variableId) {
      setViewModel((com.drabelix.hidive.profile.ui.viewmodel.AvatarViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.drabelix.hidive.profile.ui.viewmodel.AvatarViewModel ViewModel) {
    // Slot 0 registration sends the model's property changes to onFieldChange with localFieldId 0,
    // and setting a new model moves the registration to it.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(140);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((com.drabelix.hidive.profile.ui.viewmodel.AvatarViewModel) object, fieldId);
    }
    return false;
  }
  // Each observed property id sets its own dirty bit
  private boolean onChangeViewModel(com.drabelix.hidive.profile.ui.viewmodel.AvatarViewModel ViewModel, int fieldId) {
    // Mapping: id 0 to 0x1, 14 to 0x2, 15 to 0x4, 12 to 0x8, 13 to 0x10, 55 to 0x20, 29 to 0x40,
    // 16 to 0x80, 74 to 0x100 and 127 to 0x200; unmatched ids return false without marking
    // anything.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 14) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 15) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 12) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 13) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 55) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 29) {
      synchronized(this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == 16) {
      synchronized(this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    }
    else if (fieldId == 74) {
      synchronized(this) {
        mDirtyFlags |= 0x100L;
      }
      return true;
    }
    else if (fieldId == 127) {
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
    synchronized(this) {
      // Taking and zeroing the flags in one locked step lets changes that arrive during the view
      // writes queue another pass rather than be lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int viewModelAvatarTextAlignment = 0;
    java.lang.String viewModelAvatarColor = null;
    int viewModelDefaultAvatarVisibility = 0;
    android.view.View.OnClickListener viewModelOnUserClick = null;
    int viewModelAvatarLettersVisibility = 0;
    int viewModelAvatarImageVisibility = 0;
    com.drabelix.hidive.global.ui.TemplateColors viewModelTemplate = null;
    java.lang.String viewModelName = null;
    java.lang.String viewModelAvatarLetters = null;
    com.drabelix.hidive.profile.ui.viewmodel.AvatarViewModel viewModel = mViewModel;
    java.lang.String viewModelImageUrl = null;

    // When viewModel is null every getter is skipped, and the views receive null text, zero values
    // and a null click listener.
    if ((dirtyFlags & 0x7ffL) != 0) {

        // Each read mask is the property's own bit plus 0x401, so a new model or a full refresh
        // rereads every getter; imageUrl, for example, uses 0x421, which adds the 0x20 bit set by
        // id 55.
        if ((dirtyFlags & 0x421L) != 0 && viewModel != null) {
          // read viewModel.imageUrl
          viewModelImageUrl = viewModel.getImageUrl();
        }
        if ((dirtyFlags & 0x601L) != 0 && viewModel != null) {
          // read viewModel.template
          viewModelTemplate = viewModel.getTemplate();
        }
        if ((dirtyFlags & 0x409L) != 0 && viewModel != null) {
          // read viewModel.avatarColor
          viewModelAvatarColor = viewModel.getAvatarColor();
        }
        if ((dirtyFlags & 0x411L) != 0 && viewModel != null) {
          // read viewModel.avatarImageVisibility
          viewModelAvatarImageVisibility = viewModel.getAvatarImageVisibility();
        }
        // Mask 0x401 has no property bit, so the listener is refetched only for a new model or a
        // full refresh and never after a single property change.
        if ((dirtyFlags & 0x401L) != 0 && viewModel != null) {
          // read viewModel.onUserClick()
          viewModelOnUserClick = viewModel.onUserClick();
        }
        if ((dirtyFlags & 0x403L) != 0 && viewModel != null) {
          // read viewModel.avatarLetters
          viewModelAvatarLetters = viewModel.getAvatarLetters();
        }
        if ((dirtyFlags & 0x501L) != 0 && viewModel != null) {
          // read viewModel.name
          viewModelName = viewModel.getName();
        }
        if ((dirtyFlags & 0x441L) != 0 && viewModel != null) {
          // read viewModel.defaultAvatarVisibility
          viewModelDefaultAvatarVisibility = viewModel.getDefaultAvatarVisibility();
        }
        if ((dirtyFlags & 0x405L) != 0 && viewModel != null) {
          // read viewModel.avatarLettersVisibility
          viewModelAvatarLettersVisibility = viewModel.getAvatarLettersVisibility();
        }
        if ((dirtyFlags & 0x481L) != 0 && viewModel != null) {
          // read viewModel.avatarTextAlignment
          viewModelAvatarTextAlignment = viewModel.getAvatarTextAlignment();
        }
    }
    // Example: id 14 sets 0x2, and only 0x403 contains it, so the avatar letters are reread and
    // set while their visibility under 0x405 stays as it was.
    if ((dirtyFlags & 0x403L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.avatar, viewModelAvatarLetters);
    }
    if ((dirtyFlags & 0x405L) != 0) {

      com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.avatar, viewModelAvatarLettersVisibility);
    }
    if ((dirtyFlags & 0x409L) != 0) {

      com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.setAvatarColor(this.avatar, viewModelAvatarColor);
    }
    if ((dirtyFlags & 0x401L) != 0) {

      this.avatarView.setOnClickListener(viewModelOnUserClick);
    }
    if ((dirtyFlags & 0x411L) != 0) {

      // The CircleImageView's visibility and its image load use separate masks, 0x411 and 0x421,
      // so a visibility change alone does not reload the image.
      com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView2, viewModelAvatarImageVisibility);
    }
    if ((dirtyFlags & 0x421L) != 0) {

      com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.loadImageNoPlaceholder(this.mboundView2, viewModelImageUrl);
    }
    if ((dirtyFlags & 0x441L) != 0) {

      com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView3, viewModelDefaultAvatarVisibility);
    }
    if ((dirtyFlags & 0x481L) != 0) {

      com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.setTextAlignment(this.username, viewModelAvatarTextAlignment);
    }
    if ((dirtyFlags & 0x501L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.username, viewModelName);
    }
    if ((dirtyFlags & 0x601L) != 0) {

      // The username colour is derived from the whole template object and is refreshed only
      // through bit 0x200 or the model and full-refresh bits.
      com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.setText87Color(this.username, viewModelTemplate);
    }
  }
}
