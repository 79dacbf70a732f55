/*
 * Exposes the views of the profile PIN layout and its two bindable models: a ProfilePINViewModel
 * for the screen and an AvatarViewModel for the included avatar. The avatar section is held as its
 * own nested ItemProfileAvatarBinding rather than as a plain view. inflate builds the view tree
 * from R.layout.activity_profile_pin, and bind wraps an existing one. The concrete subclass
 * implements both setters and applies the models to the views.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.drabelix.hidive.R;
import com.drabelix.hidive.databinding.ItemProfileAvatarBinding;
import com.drabelix.hidive.profile.ui.viewmodel.AvatarViewModel;
import com.drabelix.hidive.profile.ui.viewmodel.ProfilePINViewModel;
import com.drabelix.smartlibrary.pinview.PINView;

/**
 * Base binding class for activity_profile_pin.
 */
public abstract class ActivityProfilePinBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ScrollView scroll;

  /**
   * The binding of the included avatar layout, which the subclass rebinds together with this one.
   */
  @NonNull
  public final ItemProfileAvatarBinding avatarView;

  @NonNull
  public final PINView pinView;

  @Bindable
  protected ProfilePINViewModel mViewModel;

  /**
   * Kept separate from the screen model because it drives only the nested avatar binding.
   */
  @Bindable
  protected AvatarViewModel mAvatarViewModel;

  /**
   * Stores each view and the nested binding exactly as the subclass passes them.
   */
  protected ActivityProfilePinBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootView, Toolbar toolbar, ScrollView scroll, ItemProfileAvatarBinding avatarView, PINView pinView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.scroll = scroll;
    this.avatarView = avatarView;
    this.pinView = pinView;
  }

  /**
   * Null is accepted. It removes the template colors the next time the bindings run.
   */
  public abstract void setViewModel(@Nullable ProfilePINViewModel viewModel);

  @Nullable
  public ProfilePINViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The subclass passes this model on to avatarView when the bindings run.
   */
  public abstract void setAvatarViewModel(@Nullable AvatarViewModel avatarViewModel);

  @Nullable
  public AvatarViewModel getAvatarViewModel() {
    return mAvatarViewModel;
  }

  @NonNull
  public static ActivityProfilePinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityProfilePinBinding>inflateInternal(inflater, R.layout.activity_profile_pin, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityProfilePinBinding bind(@NonNull View view) {
    return (ActivityProfilePinBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_profile_pin);
  }
}
