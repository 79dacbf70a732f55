/*
 * Declares the data-bound profile avatar row, exposing the avatar TextView, the LinearLayout that
 * serves as the root in the implementation, and the username TextView, and holding an
 * AvatarViewModel for a subclass to bind. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with the item_profile_avatar layout, and the overloads
 * without a component pass DataBindingUtil's default component.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;
import com.drabelix.hidive.profile.ui.viewmodel.AvatarViewModel;

public abstract class ItemProfileAvatarBinding extends ViewDataBinding {
  @NonNull
  public final TextView avatar;

  /**
   * In the implementation this is the root view, and it receives the view model's click listener.
   */
  @NonNull
  public final LinearLayout avatarView;

  @NonNull
  public final TextView username;

  /**
   * Written by setViewModel in the implementation and returned unchanged by getViewModel; null
   * until a model is set.
   */
  @Bindable
  protected AvatarViewModel mViewModel;

  protected ItemProfileAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView avatar, LinearLayout avatarView, TextView username) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.avatarView = avatarView;
    this.username = username;
  }

  /**
   * The implementation registers the model for property callbacks, sets the model dirty bit and
   * requests a rebind.
   */
  public abstract void setViewModel(@Nullable AvatarViewModel viewModel);

  @Nullable
  public AvatarViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemProfileAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // Chains through the component overload, so the view is inflated without a parent and is not
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemProfileAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemProfileAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the parent for inflation, and attachToRoot decides whether the new view is
    // added to it.
    return ViewDataBinding.<ItemProfileAvatarBinding>inflateInternal(inflater, R.layout.item_profile_avatar, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemProfileAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemProfileAvatarBinding>inflateInternal(inflater, R.layout.item_profile_avatar, null, false, component);
  }

  public static ItemProfileAvatarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemProfileAvatarBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_profile_avatar.
    return (ItemProfileAvatarBinding)bind(component, view, R.layout.item_profile_avatar);
  }
}
