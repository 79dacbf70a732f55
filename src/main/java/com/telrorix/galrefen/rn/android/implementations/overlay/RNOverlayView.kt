/*
 * Shows a React Native component in an overlay. A surface for the configured name and initial
 * props is built once from the app's ReactHost and fills this frame. The surface starts on attach
 * and stops on detach. onShow re-sends the initial props, and onHide swaps them for a bundle that
 * holds only componentId.
 */
package com.telrorix.galrefen.rn.android.implementations.overlay

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.telrorix.galrefen.rn.android.generated.types.RNPluginComponent
import com.alletec.doris.custom.ui.view.overlay.base.IOverlayContentView
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.bridge.Arguments
import com.facebook.react.interfaces.fabric.ReactSurface
import com.facebook.react.runtime.ReactSurfaceImpl

/**
 * Overlay content view that displays React Native components.
 *
 * This view wraps a ReactSurface containing a registered RN component.
 *
 * @param context The context
 * @param componentConfig The RN component configuration containing name and initial props
 */
@SuppressLint("ViewConstructor")
class RNOverlayView(
  context: Context,
  private val componentConfig: RNPluginComponent,
) : FrameLayout(context), IOverlayContentView {

  /**
   * This is null when the host is null. Every later use is null-checked, so the frame then stays
   * empty.
   */
  private val reactSurface: ReactSurface? =
    reactHost?.createSurface(context, componentConfig.name, getRnInitialProps(componentConfig))

  init {
    reactSurface?.let { surface ->
      addView(surface.view, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
  }

  private val reactHost: ReactHost?
    get() = context.applicationContext.let { it as ReactApplication }.reactHost

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Comparing to false skips both a null surface and one that is already running, so reattaching
    // does not start it twice.
    if (reactSurface?.isRunning == false) {
      reactSurface.start()
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    reactSurface?.stop()
  }

  override fun onShow() {
    getRnInitialProps(componentConfig)?.let(::updateInitProps)
  }

  override fun onHide() {
    updateInitProps(
      Bundle().apply {
        // Only componentId is kept, taken from the configured props as a string. If it is absent,
        // the key is stored with a null value.
        putString("componentId", componentConfig.initialProps?.get("componentId")?.toString())
      },
    )
  }

  private fun updateInitProps(props: Bundle) {
    val surface = reactSurface
    // Prop updates go only through ReactSurfaceImpl. Any other surface type ignores onShow and
    // onHide.
    if (surface is ReactSurfaceImpl) {
      surface.updateInitProps(props)
    }
  }

  /**
   * Converts the config map into a Bundle through a native map. It returns null if there are no
   * initial props or the conversion yields null.
   */
  private fun getRnInitialProps(rnPluginComponent: RNPluginComponent): Bundle? {
    return rnPluginComponent.initialProps?.let { props ->
      Arguments.makeNativeMap(props)?.let { nativeMap ->
        Arguments.toBundle(nativeMap)
      }
    }
  }

  override fun getAsView(): View = this
}
