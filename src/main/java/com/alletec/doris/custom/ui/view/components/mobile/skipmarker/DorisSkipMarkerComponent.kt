/*
 * Connects a mobile skip-marker view to the shared skip-marker component: the view's tap and
 * active-state events are relayed to the component's output, while focus, position updates and the
 * active check are handed to the view's skip button.
 */
package com.alletec.doris.custom.ui.view.components.mobile.skipmarker

import android.view.View
import com.alletec.doris.custom.ui.entity.marker.SkipMarker
import com.alletec.doris.custom.ui.view.components.common.skipmarker.base.ISkipMarkerComponent
import com.alletec.doris.custom.ui.view.components.common.skipmarker.base.SkipMarkerComponent

/**
 * A mobile-specific skip marker component.
 * Wraps DorisSkipMarkerView and handles mobile-specific UI.
 */
internal class DorisSkipMarkerComponent(
    view: DorisSkipMarkerView
) : SkipMarkerComponent<DorisSkipMarkerView>(view) {

    init {
        // An adapter is assigned so that listeners set on this component's output receive every
        // event the view raises.
        view.output = object : ISkipMarkerComponent.Output {
            override fun onWatchFromStartMarkerTap() {
                output.onWatchFromStartMarkerTap()
            }

            override fun onSkipMarkerTap(skipMarker: SkipMarker) {
                output.onSkipMarkerTap(skipMarker)
            }

            override fun onSkipMarkerActive(active: Boolean) {
                output.onSkipMarkerActive(active)
            }
        }
    }

    override fun requestFocus() {
        view.skipButton?.requestFocus()
    }

    override fun updatePosition(currentPosition: Long, duration: Long) {
        // Duration is ignored, because the view matches markers by position alone.
        view.updatePosition(currentPosition)
    }

    override fun isActive(): Boolean {
        // A missing button counts as inactive, and a button that is fading out stays VISIBLE until
        // its animation ends.
        return view.skipButton?.visibility == View.VISIBLE
    }
}
