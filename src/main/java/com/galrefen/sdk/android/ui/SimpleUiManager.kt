/*
 * Adapts a simple player view to the UI manager interface without a config; each read of
 * playerView hides the shutter view before returning the root view.
 */
package com.galrefen.sdk.android.ui

import android.view.View
import android.view.ViewGroup
import com.alletec.doris.custom.ui.view.components.SimplePlayerView

class SimpleUiManager internal constructor(
    playerView: SimplePlayerView,
) : UiManager {

    private val simplePlayerView = playerView

    override val playerView: ViewGroup
        get() {
            simplePlayerView.shutterView.visibility = View.GONE
            return simplePlayerView.rootView
        }
}
