/*
 * Builds the top bar with settings, share, external-overlay and Chromecast buttons and keeps their
 * visibility in step with the view models. Settings visibility follows the toggles model alone;
 * share needs both the max display type and the share toggle; the external-overlay button needs an
 * overlay plugin button and the max display type. The update methods are re-run from init, from
 * attach and from the matching callbacks, so state is recomputed from the models each time rather
 * than tracked. The Chromecast button is a container holding a media-route button built in code.
 */
package com.alletec.doris.custom.ui.view.components.mobile.topbar;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.app.MediaRouteButton;

import com.bumptech.glide.Glide;
import com.alletec.doris.custom.ui.R;
import com.alletec.doris.custom.ui.plugins.ExpandedOverlayPluginComponent;
import com.alletec.doris.custom.ui.plugins.ExternalPlugins;
import com.alletec.doris.custom.ui.plugins.OverlayButton;
import com.alletec.doris.custom.ui.plugins.SideOverlayPluginComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType;
import com.google.android.gms.cast.framework.CastButtonFactory;

public class DorisTopBarView extends BaseView {

   /**
    * Public so DorisTopBarComponent can attach click listeners; all are assigned in init.
    */
   public ImageView buttonSettings;
   public ImageView buttonExternalOverlay;
   public ImageView buttonShare;
   public RelativeLayout buttonChromecast;
   public MediaRouteButton mediaRouteButton;

   public DorisTopBarView(@NonNull ViewGroup parent, DorisViewModel viewModelDoris) {
      super(parent, viewModelDoris);
   }

   @Override
   public void init() {
      LayoutInflater.from(getContext()).inflate(R.layout.component_top_bar, this);

      buttonExternalOverlay = findViewById(R.id.button_external_stats);
      buttonSettings = findViewById(R.id.button_settings);
      buttonSettings.setContentDescription(translation.get("ttsSettings"));
      buttonShare = findViewById(R.id.button_share);
      buttonShare.setContentDescription(translation.get("ttsShare"));
      // Must precede the addView two lines down, which adds the button this call creates.
      initMediaRouteButton();
      buttonChromecast = findViewById(R.id.button_chromecast);
      buttonChromecast.addView(mediaRouteButton);

      updateExternalOverlayButton();
      updateShareButtonVisibility();
      updateSettingsButtonVisibility();
   }

   @Override
   public void onExternalPluginsViewModelChanged() {
      updateExternalOverlayButton();
   }

   @Override
   public void onTogglesViewModelChanged(boolean isLiveStream) {
      updateSettingsButtonVisibility();
      updateShareButtonVisibility();
   }

   public void onDisplayTypeChanged(DisplayType displayType) {
      updateExternalOverlayButton();
      updateShareButtonVisibility();
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      updateExternalOverlayButton();
      updateShareButtonVisibility();
      updateSettingsButtonVisibility();
   }

   private void initMediaRouteButton() {
      // The button is created through an action provider on a context themed with
      // Theme_AppCompat_NoActionBar, then made non-clickable and non-focusable so touches fall
      // through to the surrounding Chromecast container, whose click the component reports.
      MediaRouteActionProvider mediaRouteActionProvider = new MediaRouteActionProvider(new ContextThemeWrapper(getContext(), androidx.appcompat.R.style.Theme_AppCompat_NoActionBar));
      mediaRouteButton = mediaRouteActionProvider.onCreateMediaRouteButton();
      mediaRouteButton.setClickable(false);
      mediaRouteButton.setFocusable(false);
      mediaRouteButton.setFocusableInTouchMode(false);
      mediaRouteButton.setBackground(null);
      // Cast wiring uses the parent's context rather than the themed wrapper.
      CastButtonFactory.setUpMediaRouteButton(parent.getContext(), mediaRouteButton);
   }

   private void updateExternalOverlayButton() {
      OverlayButton overlayButton = getOverlayButton();
      // Example: a plugin button on a non-max display is hidden, yet its label and icon are still
      // applied below.
      boolean shouldBeShown = overlayButton != null && viewModel.screenStateViewModel.displayType.isMax();

      buttonExternalOverlay.setVisibility(shouldBeShown ? View.VISIBLE : View.GONE);
      buttonExternalOverlay.setContentDescription(overlayButton != null ? overlayButton.getLabel() : null);

      String iconUrl = overlayButton != null ? overlayButton.getIconUrl() : null;
      // A null icon leaves the current image unchanged.
      if (iconUrl != null) {
         if (URLUtil.isValidUrl(iconUrl)) {
            Glide.with(buttonExternalOverlay)
                    .load(iconUrl)
                    .into(buttonExternalOverlay);
         } else {
            // Not a URL: treat the value as the name of a local drawable resource
            int resId = getResources().getIdentifier(iconUrl, "drawable", getContext().getPackageName());
            // getIdentifier returns 0 for an unknown name, in which case the image is left
            // unchanged.
            if (resId != 0) {
               buttonExternalOverlay.setImageResource(resId);
            }
         }
      }
   }

   /**
    * An expanded overlay takes precedence over a side overlay: if an expanded component exists its
    * button is returned even when that button is null, and the side component is not consulted.
    */
   private OverlayButton getOverlayButton() {
      ExternalPlugins externalPlugins = viewModel.externalPluginsViewModel.getPlugins();
      ExternalPlugins.OverlayPlugins overlayPlugins = externalPlugins != null ? externalPlugins.getOverlays() : null;
      if (overlayPlugins != null) {
         ExpandedOverlayPluginComponent expandedOverlayPluginComponent = overlayPlugins.getExpanded();
         if (expandedOverlayPluginComponent != null) {
            return expandedOverlayPluginComponent.getButton();
         }

         SideOverlayPluginComponent sideOverlayPluginComponent = overlayPlugins.getSide();
         if (sideOverlayPluginComponent != null) {
            return sideOverlayPluginComponent.getButton();
         }
      }

      return null;
   }

   private void updateSettingsButtonVisibility() {
      boolean shouldBeShown = viewModel.togglesViewModel.isSettingsButtonVisible;
      buttonSettings.setVisibility(shouldBeShown ? View.VISIBLE : View.GONE);
   }

   private void updateShareButtonVisibility() {
      boolean shouldBeShown = viewModel.screenStateViewModel.displayType.isMax()
              && viewModel.togglesViewModel.hasShare;

      buttonShare.setVisibility(shouldBeShown ? View.VISIBLE : View.GONE);
   }
}
