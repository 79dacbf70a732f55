/*
 * Collects the views of the top bar layout under one root so callers can reach the buttons and the
 * icon container by field. inflate attaches the layout's views straight into the supplied parent
 * and then binds that parent, so getRoot is the caller's own container. bind never throws for a
 * missing view. All twelve lookups are optional, and each field is null when its id is not found
 * below the root.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.custom.ui.R;
import com.alletec.doris.custom.ui.view.components.tv.TvLabeledImageView;

public final class ComponentTopBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Every view field of this binding is nullable because bind stores each lookup result unchecked,
   * so code using a button must test it for null first.
   */
  @Nullable
  public final TvLabeledImageView annotationsButton;

  /**
   * Typed as a RelativeLayout, not an ImageButton like the settings and share buttons, so only
   * layout-level calls are available without a cast.
   */
  @Nullable
  public final RelativeLayout buttonChromecast;

  @Nullable
  public final ImageButton buttonExternalStats;

  @Nullable
  public final ImageButton buttonSettings;

  @Nullable
  public final ImageButton buttonShare;

  @Nullable
  public final TvLabeledImageView epgButton;

  @Nullable
  public final TvLabeledImageView favoriteButton;

  @Nullable
  public final TvLabeledImageView infoButton;

  @Nullable
  public final TvLabeledImageView statsButton;

  @Nullable
  public final ConstraintLayout topIconsContainer;

  @Nullable
  public final TvLabeledImageView trackButton;

  @Nullable
  public final TvLabeledImageView watchlistButton;

  private ComponentTopBarBinding(@NonNull View rootView,
      @Nullable TvLabeledImageView annotationsButton, @Nullable RelativeLayout buttonChromecast,
      @Nullable ImageButton buttonExternalStats, @Nullable ImageButton buttonSettings,
      @Nullable ImageButton buttonShare, @Nullable TvLabeledImageView epgButton,
      @Nullable TvLabeledImageView favoriteButton, @Nullable TvLabeledImageView infoButton,
      @Nullable TvLabeledImageView statsButton, @Nullable ConstraintLayout topIconsContainer,
      @Nullable TvLabeledImageView trackButton, @Nullable TvLabeledImageView watchlistButton) {
    this.rootView = rootView;
    this.annotationsButton = annotationsButton;
    this.buttonChromecast = buttonChromecast;
    this.buttonExternalStats = buttonExternalStats;
    this.buttonSettings = buttonSettings;
    this.buttonShare = buttonShare;
    this.epgButton = epgButton;
    this.favoriteButton = favoriteButton;
    this.infoButton = infoButton;
    this.statsButton = statsButton;
    this.topIconsContainer = topIconsContainer;
    this.trackButton = trackButton;
    this.watchlistButton = watchlistButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is mandatory because the inflated views become its children and parent itself is then
    // the root passed to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null parent and no attach flag attaches the views, so the return value
    // is not needed and the lookups run against parent.
    inflater.inflate(R.layout.component_top_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static ComponentTopBarBinding bind(@NonNull View rootView) {
    // Each lookup searches below rootView and yields null for an absent id. Order does not matter
    // because none of them can abort the bind.
    TvLabeledImageView annotationsButton =
        ViewBindings.findChildViewById(rootView, R.id.annotationsButton);

    RelativeLayout buttonChromecast = ViewBindings.findChildViewById(rootView, R.id.button_chromecast);

    ImageButton buttonExternalStats =
        ViewBindings.findChildViewById(rootView, R.id.button_external_stats);

    ImageButton buttonSettings = ViewBindings.findChildViewById(rootView, R.id.button_settings);

    ImageButton buttonShare = ViewBindings.findChildViewById(rootView, R.id.button_share);

    TvLabeledImageView epgButton = ViewBindings.findChildViewById(rootView, R.id.epgButton);

    TvLabeledImageView favoriteButton = ViewBindings.findChildViewById(rootView, R.id.favoriteButton);

    TvLabeledImageView infoButton = ViewBindings.findChildViewById(rootView, R.id.infoButton);

    TvLabeledImageView statsButton = ViewBindings.findChildViewById(rootView, R.id.statsButton);

    ConstraintLayout topIconsContainer =
        ViewBindings.findChildViewById(rootView, R.id.topIconsContainer);

    TvLabeledImageView trackButton = ViewBindings.findChildViewById(rootView, R.id.trackButton);

    TvLabeledImageView watchlistButton =
        ViewBindings.findChildViewById(rootView, R.id.watchlistButton);

    // Because nothing is required, a rootView that holds none of these ids still produces a
    // binding in which every view field is null.
    return new ComponentTopBarBinding(rootView, annotationsButton, buttonChromecast,
        buttonExternalStats, buttonSettings, buttonShare, epgButton, favoriteButton, infoButton,
        statsButton, topIconsContainer, trackButton, watchlistButton);
  }
}
