/*
 * Shows a sliding options panel over the detail screen that adds the current media to a
 * server-side or local watchlist. It reports the result in a Snackbar and then asks the hosting
 * DetailActivity to close the panel. onCreateView injects the view model through a lazily built
 * Dagger component, lets BaseFragment create the view, then wires the animations and caches the
 * activity. The media and media type ids come from the fragment arguments under resource-string
 * keys. Both add actions show a progress indicator, and showWatchlistResponse hides it when the
 * fragment is still attached.
 */
package com.drabelix.hidive.detail.ui.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import butterknife.BindString;
import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.drabelix.hidive.R;
import com.drabelix.hidive.databinding.FragmentDetailOptionsBinding;
import com.drabelix.hidive.detail.di.DaggerDetailOptionsComponent;
import com.drabelix.hidive.detail.di.DetailOptionsComponent;
import com.drabelix.hidive.detail.di.DetailOptionsModule;
import com.drabelix.hidive.detail.ui.viewmodel.DetailOptionsViewModel;
import com.drabelix.hidive.global.analytics.ga.GAEventFactory;
import com.drabelix.hidive.global.ui.view.BaseActivity;
import com.drabelix.hidive.global.ui.view.BaseFragment;
import com.drabelix.hidive.global.util.persistence.WatchlistPersistence;

import javax.inject.Inject;

public class DetailOptionsFragment extends BaseFragment implements DetailOptionsView {

  @BindString(R.string.extra_mediaId)
  String extraMediaId;

  @BindString(R.string.extra_mediaTypeId)
  String extraMediaTypeId;

  @BindString(R.string.adding_to_queue_succeed)
  String addingQueueSucceed;

  @BindString(R.string.adding_to_queue_failed)
  String addingWatchlistFailed;

  @Inject
  DetailOptionsViewModel viewModel;

  @BindView(R.id.detailOptionsView)
  RelativeLayout detailOptionsView;
  @BindView(R.id.alphaTopView)
  View alphaTopView;

  private DetailOptionsComponent component;
  private int mediaId;
  private int mediaTypeId;
  private Animation slideUp;
  private Animation fadeInFast;
  private DetailActivity detailActivity;

  /**
   * Built on first use and cached. Later calls, including a recreated view, reuse the same
   * component and module.
   */
  private DetailOptionsComponent component() {
    if (component == null) {
      component = DaggerDetailOptionsComponent.builder()
          .rootComponent(getComponent())
          .detailOptionsModule(new DetailOptionsModule(this, getNewSmartApi(), getTemplateColors()))
          .build();
    }
    return component;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Injection runs before the super call, so viewModel is already set for anything the base
    // class does during view creation.
    component().inject(this);
    super.onCreateView(inflater, container, savedInstanceState);
    // Must run before setAnimation, because slideUp is null until the animations are loaded here.
    initAnimations();
    detailOptionsView.setAnimation(slideUp);
    initSlideUpAnimation();
    // The cast throws ClassCastException if the host is not a DetailActivity. closeFragment relies
    // on this field.
    detailActivity = (DetailActivity) getActivity();
    return rootView;
  }

  private void initAnimations() {
    slideUp = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);

    fadeInFast = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_fast);
    fadeInFast.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
  }

  private void initSlideUpAnimation() {
    slideUp.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      // When the panel finishes sliding in, the top overlay is made visible and fades in. The null
      // check covers a view that has already been unbound.
      @Override
      public void onAnimationEnd(Animation animation) {
        viewModel.setAlphaTopViewVisibility(View.VISIBLE);
        if (null != alphaTopView) {
          alphaTopView.setAnimation(fadeInFast);
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
  }

  @Override
  protected void reloadContent() {
  }

  @Override
  protected void bindData(View rootView) {
    FragmentDetailOptionsBinding binding = DataBindingUtil.bind(rootView);
    binding.setViewModel(viewModel);
  }

  @Override
  protected void loadExtras(Bundle bundle) {
    Bundle args = getArguments();
    if (args != null) {
      // Bundle.getInt returns 0 for a key that is absent, so a missing id becomes 0 rather than an
      // error.
      mediaId = args.getInt(extraMediaId);
      mediaTypeId = args.getInt(extraMediaTypeId);
    } else {
      // close detail options fragment
      closeFragment();
    }
  }

  @Override
  public void onStop() {
    // Hides the overlay again, so on the next show it stays hidden until the slide-up animation
    // ends.
    viewModel.setAlphaTopViewVisibility(View.INVISIBLE);

    super.onStop();
  }

  @Override
  protected View getRootView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.fragment_detail_options, container, false);
  }

  @Override
  public void addToWatchList() {
    viewModel.setProgressVisibility(View.VISIBLE);
    // The action string "AddFavorite" is passed through to the view model together with the two
    // ids and the host activity.
    viewModel.addToWatchlist("AddFavorite", mediaId, mediaTypeId, (BaseActivity) getActivity());
  }

  @Override
  public void addToLocalWatchlist() {
    viewModel.setProgressVisibility(View.VISIBLE);
    // The local add is synchronous. Its result goes straight to showWatchlistResponse with a null
    // error, and the ids are stored as strings.
    showWatchlistResponse(new WatchlistPersistence().addItemToWatchList(String.valueOf(mediaId), String.valueOf(mediaTypeId)), null);
  }

  @Override
  public void closeFragment() {
    detailActivity.closeDetailOptionsFragment();
  }

  @Override
  public void showWatchlistResponse(Boolean succeeded, String error) {
    // A detached fragment returns here before any view or activity access, so the progress
    // indicator is left as it is.
    if (getActivity() == null) {
      // Fragment is no longer attached
      return;
    }
    viewModel.setProgressVisibility(View.GONE);

    // Success text is the default, and only the failure branch replaces it.
    String message = addingQueueSucceed;
    if (succeeded) {
      ((DetailActivity) getActivity()).onAddedToQueue();
      getAnalyticsManager().sendEvent(GAEventFactory.getGAEvent(GAEventFactory.GAEventType.ADDTO_QUEUE, String.valueOf(mediaId)));
    } else {
      message = addingWatchlistFailed;
      if (error != null) {
        // For example, error "timeout" gives the failure text followed by " (timeout)". A null
        // error leaves the plain failure text.
        message = addingWatchlistFailed + " (" + error + ")";
      }
    }

    // prevent exception when snack bar can't find a suitable parent view.
    try {
      Snackbar.make(detailOptionsView, message, Snackbar.LENGTH_LONG).show();
    } catch (IllegalArgumentException e) {
      Log.e(getClass().getCanonicalName(), e.getMessage());
    }

    // Closing happens after the Snackbar on both success and failure, whenever the fragment was
    // attached.
    closeFragment();
  }
}
