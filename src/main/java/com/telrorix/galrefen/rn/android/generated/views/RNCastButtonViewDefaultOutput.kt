/*
 * Reports cast button taps to JavaScript as a payload-free onTapEvent, routed through the event
 * dispatcher for viewId.
 */
package com.telrorix.galrefen.rn.android.generated.views

import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.events.Event

class RNCastButtonViewDefaultOutput(private val reactContext: ReactContext) : RNCastButtonViewOutput {
  override var viewId: Int = -1

  override val onTapEvent: () -> Unit = {
    dispatchCustomEvent(RNCastButtonViewEvent(viewId, "onTapEvent", null))
  }

  private fun dispatchCustomEvent(event: Event<*>) {
    // If no dispatcher is found for the tag, the event is dropped.
    UIManagerHelper.getEventDispatcherForReactTag(reactContext, viewId)?.dispatchEvent(event)
  }
}
