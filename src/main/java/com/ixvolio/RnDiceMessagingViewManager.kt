/*
 * React Native view manager registered as "DiceMessagingSDKOverlay". It creates OverlayView
 * instances, turns the "overlay" prop from a JSON string into a ReadableMap for the view, and
 * releases each view when React drops it.
 */
package com.ixvolio

import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.ixvolio.utils.toReadableMap

class RnDiceMessagingViewManager : DiceMessagingViewManagerSpec<OverlayView>() {
    override fun getName(): String {
        return "DiceMessagingSDKOverlay"
    }

    override fun createViewInstance(reactContext: ThemedReactContext): OverlayView {
        return OverlayView(reactContext)
    }


    @ReactProp(name = "overlay")
    override fun setOverlay(view: OverlayView?, value: String?) {
        // A null prop or invalid JSON text reaches the view as null.
        view?.setOverlay(value?.toReadableMap())
    }

    override fun onDropViewInstance(view: OverlayView) {
        super.onDropViewInstance(view)
        // release runs after the base class has dropped the view.
        view.release()
    }
}
