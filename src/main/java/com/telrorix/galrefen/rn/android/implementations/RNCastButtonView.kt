/*
 * Shows a Cast button in React Native that hides itself unless an enabled media route matches the
 * Cast receiver selector. Construction builds that selector from a receiver id string resource and
 * registers a route callback with active scanning. Every route add, remove or change recomputes
 * visibility. The frame takes taps, opens the inner button's route dialog and reports the tap
 * through output. Call release() to remove the callback from the shared router.
 */
package com.telrorix.galrefen.rn.android.implementations

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.R
import androidx.core.view.isVisible
import androidx.mediarouter.app.MediaRouteActionProvider
import androidx.mediarouter.app.MediaRouteDialogFactory
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.telrorix.galrefen.rn.android.generated.RNServiceContainer
import com.telrorix.galrefen.rn.android.generated.views.RNCastButtonViewInput
import com.telrorix.galrefen.rn.android.generated.views.RNCastButtonViewOutput
import com.alletec.doris.custom.ui.view.dialog.chromecast.DorisChromecastRouteDialog
import com.alletec.doris.utils.dpToPx
import com.alletec.doris.utils.setSelectableItemBackground
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.framework.CastButtonFactory

class RNCastButtonView(
  context: Context,
  private val serviceContainer: RNServiceContainer,
  private val output: RNCastButtonViewOutput
) :
  FrameLayout(ContextThemeWrapper(context, androidx.appcompat.R.style.Theme_AppCompat_NoActionBar)),
  RNCastButtonViewInput {

  companion object {
    private const val TAG = "RNCastButtonView"
    private const val DEFAULT_SIZE = 44f
  }

  private val mediaRouter: MediaRouter
  private val mediaRouteSelector: MediaRouteSelector
  private val mediaRouterCallback: MediaRouter.Callback

  init {
    mediaRouter = MediaRouter.getInstance(this.context)
    mediaRouteSelector = MediaRouteSelector.Builder()
      .addControlCategory(CastMediaControlIntent.categoryForCast(this.context.getString(com.alletec.doris.R.string.galrefen_cast_receiver_id)))
      .build()

    mediaRouterCallback = object : MediaRouter.Callback() {
      override fun onRouteAdded(router: MediaRouter, route: MediaRouter.RouteInfo) {
        onMediaRouterChanged()
      }

      override fun onRouteRemoved(router: MediaRouter, route: MediaRouter.RouteInfo) {
        onMediaRouterChanged()
      }

      override fun onRouteChanged(router: MediaRouter, route: MediaRouter.RouteInfo) {
        onMediaRouterChanged()
      }
    }
    // Active scanning keeps route discovery running for as long as the callback stays registered,
    // which is until release() is called.
    mediaRouter.addCallback(mediaRouteSelector, mediaRouterCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN)
    // Sets the first visibility now rather than waiting for a route event that may never come.
    onMediaRouterChanged()

    val size = dpToPx(DEFAULT_SIZE)

    layoutParams = ViewGroup.LayoutParams(size, size)
    setSelectableItemBackground()
    isClickable = true
    val mediaRouteButton = MediaRouteActionProvider(this.context).onCreateMediaRouteButton().apply {
      isClickable = false
      isFocusable = false
      isFocusableInTouchMode = false
      background = null
      // Swaps in the custom chooser dialog for the default one when showDialog() finds no
      // connected route.
      dialogFactory = object : MediaRouteDialogFactory() {
        override fun onCreateChooserDialogFragment(): DorisChromecastRouteDialog {
          return DorisChromecastRouteDialog()
        }
      }
    }
    CastButtonFactory.setUpMediaRouteButton(this.context, mediaRouteButton)
    // The inner button ignores touches; the container opens its dialog and reports the tap.
    setOnClickListener {
      mediaRouteButton.showDialog()
      output.onTapEvent()
    }
    addView(mediaRouteButton)
  }

  override fun setId(id: Int) {
    // The new id is passed to output so that tap events can be matched to this React view.
    super.setId(id)
    output.viewId = id
  }

  fun release() {
    mediaRouter.removeCallback(mediaRouterCallback)
  }

  private fun onMediaRouterChanged() {
    // If the only routes are the device speaker and a disabled Cast device, none matches, so the
    // button hides.
    val shouldBeVisible = mediaRouter.routes.any { router ->
      router.isEnabled && router.matchesSelector(mediaRouteSelector)
    }

    // The update is posted to the view's queue, and during init this runs only after the view is
    // attached.
    post {
      isVisible = shouldBeVisible
    }
  }
}
