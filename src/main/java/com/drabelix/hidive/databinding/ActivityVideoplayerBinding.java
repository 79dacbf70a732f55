/*
 * Gives typed access to the views of the activity_videoplayer layout and holds the
 * VideoPlayerViewModel bound to it. Every inflate and bind overload ends in the data binding
 * library with R.layout.activity_videoplayer, and overloads without a component supply
 * DataBindingUtil's default one. Subclasses fill the view fields through the protected constructor
 * and implement setViewModel, which stores into mViewModel. getViewModel returns that value.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;
import com.drabelix.hidive.videoplayer.ui.viewmodel.VideoPlayerViewModel;
import com.drabelix.smartexoplayer.ads.VideoPlayerWithAdPlayback;
import com.drabelix.smartexoplayer.ui.SmartExoPlayerView;

public abstract class ActivityVideoplayerBinding extends ViewDataBinding {
  @NonNull
  public final View bingeBackAlpha;

  @NonNull
  public final FrameLayout captionsContainer;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final SmartExoPlayerView exoplayerView;

  @NonNull
  public final FrameLayout nextFragment;

  /**
   * Nullable, unlike the other views: a subclass may pass null here when its layout has no view
   * for it.
   */
  @Nullable
  public final FrameLayout pauseScreen;

  @NonNull
  public final VideoPlayerWithAdPlayback videoPlayerWithAdPlayback;

  /**
   * Written by the subclasses' setViewModel. getViewModel returns it as is, so it is null until a
   * model has been set.
   */
  @Bindable
  protected VideoPlayerViewModel mViewModel;

  /**
   * The view arguments are stored as given, with no null checks. _localFieldCount goes to the
   * library, which sizes its table of observed objects from it.
   */
  protected ActivityVideoplayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bingeBackAlpha, FrameLayout captionsContainer, RelativeLayout content,
      SmartExoPlayerView exoplayerView, FrameLayout nextFragment, FrameLayout pauseScreen,
      VideoPlayerWithAdPlayback videoPlayerWithAdPlayback) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bingeBackAlpha = bingeBackAlpha;
    this.captionsContainer = captionsContainer;
    this.content = content;
    this.exoplayerView = exoplayerView;
    this.nextFragment = nextFragment;
    this.pauseScreen = pauseScreen;
    this.videoPlayerWithAdPlayback = videoPlayerWithAdPlayback;
  }

  public abstract void setViewModel(@Nullable VideoPlayerViewModel viewModel);

  @Nullable
  public VideoPlayerViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityVideoplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes the default binding component. attachToRoot decides whether the inflated tree is added
    // to root or whether root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityVideoplayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideoplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_videoplayer and returns the binding the library
    // builds for it, typed as this class.
    return ViewDataBinding.<ActivityVideoplayerBinding>inflateInternal(inflater, R.layout.activity_videoplayer, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityVideoplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place getRoot() into a
    // view hierarchy itself.
    return ViewDataBinding.<ActivityVideoplayerBinding>inflateInternal(inflater, R.layout.activity_videoplayer, null, false, component);
  }

  public static ActivityVideoplayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVideoplayerBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds the binding for a view already inflated from activity_videoplayer. The cast assumes
    // the library returned a binding for that layout.
    return (ActivityVideoplayerBinding)bind(component, view, R.layout.activity_videoplayer);
  }
}
