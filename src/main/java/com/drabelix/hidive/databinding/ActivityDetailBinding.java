/*
 * Exposes each view of the activity_detail layout as a final field and holds the DetailViewModel
 * that the layout binds to. Callers get an instance from inflate, which builds the view tree from
 * the layout, or from bind, which wraps a tree that already exists. Either way the default binding
 * component creates the concrete subclass. That subclass finds the views, passes them to the
 * constructor, and implements setViewModel and the binding logic. The constructor only stores the
 * views, so each field holds exactly what the subclass passed in.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.drabelix.hidive.R;
import com.drabelix.hidive.detail.ui.viewmodel.DetailViewModel;
import com.drabelix.hidive.global.util.CollapsingToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.ms.square.android.expandabletextview.ExpandableTextView;

/**
 * Base binding class for activity_detail.
 */
public abstract class ActivityDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FrameLayout detailOptionsFragmentHolder;

  @NonNull
  public final ImageButton expandCollapse;

  @NonNull
  public final ExpandableTextView expandTextView;

  @NonNull
  public final View expandableGradient;

  @NonNull
  public final TextView expandableText;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView leftTime;

  @NonNull
  public final LinearLayout metaContainer;

  @NonNull
  public final FrameLayout miniControllerParent;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView rightTime;

  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final SeekBar seekBarDetail;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final CollapsingToolbar toolbar;

  @Bindable
  protected DetailViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable objects the subclass tracks for
   * change callbacks. The view arguments are stored unchanged, so their order must match the field
   * each one is meant for.
   */
  protected ActivityDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbar, FrameLayout detailOptionsFragmentHolder, ImageButton expandCollapse, ExpandableTextView expandTextView, View expandableGradient, TextView expandableText, FloatingActionButton fab, ImageView image, TextView leftTime, LinearLayout metaContainer, FrameLayout miniControllerParent, ProgressBar progress, RatingBar ratingBar, TextView rightTime, CoordinatorLayout rootView, NestedScrollView scroll, SeekBar seekBarDetail, Spinner spinner, TabLayout tabs, CollapsingToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.detailOptionsFragmentHolder = detailOptionsFragmentHolder;
    this.expandCollapse = expandCollapse;
    this.expandTextView = expandTextView;
    this.expandableGradient = expandableGradient;
    this.expandableText = expandableText;
    this.fab = fab;
    this.image = image;
    this.leftTime = leftTime;
    this.metaContainer = metaContainer;
    this.miniControllerParent = miniControllerParent;
    this.progress = progress;
    this.ratingBar = ratingBar;
    this.rightTime = rightTime;
    this.rootView = rootView;
    this.scroll = scroll;
    this.seekBarDetail = seekBarDetail;
    this.spinner = spinner;
    this.tabs = tabs;
    this.toolbar = toolbar;
  }

  /**
   * Each subclass must store the model in mViewModel and apply it to the views. A null argument is
   * allowed.
   */
  public abstract void setViewModel(@Nullable DetailViewModel viewModel);

  /**
   * Returns null until a view model has been set.
   */
  @Nullable
  public DetailViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates R.layout.activity_detail with the default binding component. As with LayoutInflater,
   * when attachToRoot is false the root is used only to supply layout parameters.
   */
  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityDetailBinding>inflateInternal(inflater, R.layout.activity_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps views already inflated from activity_detail. The cast holds only if the view is the root
   * of that layout.
   */
  public static ActivityDetailBinding bind(@NonNull View view) {
    return (ActivityDetailBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_detail);
  }
}
