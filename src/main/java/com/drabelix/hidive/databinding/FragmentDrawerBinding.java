/*
 * Typed handle to the views of the fragment_drawer layout and its two bound view models, one for
 * the avatar and one for the drawer. The static inflate and bind overloads all end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind for R.layout.fragment_drawer. When no
 * component is given, they use DataBindingUtil's default component. The concrete subclass hands
 * the view references to the protected constructor and implements both setters, and the getters
 * return whatever those setters last stored.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.hidive.R;
import com.drabelix.hidive.menu.ui.viewmodel.DrawerViewModel;
import com.drabelix.hidive.profile.ui.viewmodel.AvatarViewModel;

/**
 * Abstract so that the view lookup and dirty tracking can live in FragmentDrawerBindingImpl, while
 * callers see only these typed fields.
 */
public abstract class FragmentDrawerBinding extends ViewDataBinding {
  @NonNull
  public final ItemProfileAvatarBinding avatarView;

  @NonNull
  public final RecyclerView drawerList;

  @NonNull
  public final View dummy;

  @NonNull
  public final TextView email;

  @NonNull
  public final RelativeLayout navHeaderContainer;

  @NonNull
  public final LinearLayout subtitleColorPick;

  @NonNull
  public final TextView subtitleColorText;

  /**
   * Holds the model last passed to setAvatarViewModel, which getAvatarViewModel returns; it stays
   * null until a setter runs.
   */
  @Bindable
  protected AvatarViewModel mAvatarViewModel;

  /**
   * Holds the model last passed to setViewModel; the implementation reads it when it rebinds the
   * drawer views.
   */
  @Bindable
  protected DrawerViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the base class tracks;
   * FragmentDrawerBindingImpl passes 3, for the avatar model, the included avatar binding and the
   * drawer model.
   */
  protected FragmentDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ItemProfileAvatarBinding avatarView, RecyclerView drawerList, View dummy, TextView email,
      RelativeLayout navHeaderContainer, LinearLayout subtitleColorPick,
      TextView subtitleColorText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.drawerList = drawerList;
    this.dummy = dummy;
    this.email = email;
    this.navHeaderContainer = navHeaderContainer;
    this.subtitleColorPick = subtitleColorPick;
    this.subtitleColorText = subtitleColorText;
  }

  public abstract void setAvatarViewModel(@Nullable AvatarViewModel avatarViewModel);

  @Nullable
  public AvatarViewModel getAvatarViewModel() {
    return mAvatarViewModel;
  }

  @Nullable
  public DrawerViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable DrawerViewModel viewModel);

  @NonNull
  public static FragmentDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, so any component set through DataBindingUtil also
    // applies to this inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal is typed as ViewDataBinding here, so the result is cast and relies on
    // fragment_drawer producing a FragmentDrawerBinding.
    return ((FragmentDrawerBinding)ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.fragment_drawer, root, attachToRoot, component));
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the returned root view is detached and gets no
    // layout params from a parent.
    return ((FragmentDrawerBinding)ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.fragment_drawer, null, false, component));
  }

  public static FragmentDrawerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentDrawerBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that was already inflated from fragment_drawer instead of inflating a new one;
    // the layout id lets the base class pick the matching binding.
    return (FragmentDrawerBinding)bind(component, view, R.layout.fragment_drawer);
  }
}
