/*
 * A full-size FrameLayout that passes configuration changes to an optional callback. It also
 * reports the current configuration once when attached to a window, so the listener gets a first
 * value without waiting for a change. attachToParent creates one and adds it to the parent with
 * MATCH_PARENT in both directions.
 */
package com.alletec.doris.ext.yossai.omid

import android.content.Context
import android.content.res.Configuration
import android.view.ViewGroup
import android.widget.FrameLayout

class AdMeasureLayout(
    context: Context,
    private var callback: Callback?
) : FrameLayout(context) {

    interface Callback {
        /**
         * The default body is empty, so implementers override only the calls they need.
         */
        fun onConfigurationChanged(newConfig: Configuration) {}
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        callback?.onConfigurationChanged(newConfig)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        callback?.onConfigurationChanged(resources.configuration)
    }

    companion object {
        fun attachToParent(parent: ViewGroup, listener: Callback) =
            parent.addView(
                AdMeasureLayout(parent.context, listener),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
    }
}
