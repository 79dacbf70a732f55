/*
 * Adapts the generic TimeBarComponent to a MinibarTimeBarView. Player position, ad markers,
 * previews, annotations and live-edge state are passed down to the view. Scrub gestures from the
 * view's DorisTimeBar are passed back up to output. The scrub listener is registered in init, so
 * it is already in place once construction finishes. Only updatePosition is deferred through the
 * view's message queue; every other update calls the view directly.
 */
package com.alletec.doris.custom.ui.view.components.mobile.timebar

import android.graphics.Bitmap
import com.alletec.doris.custom.ui.entity.annotation.Annotation
import com.alletec.doris.custom.ui.view.components.common.timebar.base.TimeBarComponent
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType

class MinibarTimeBarComponent(
    view: MinibarTimeBarView,
) : TimeBarComponent<MinibarTimeBarView>(view) {

    /**
     * The preview bubble is hidden together with the bar so it is not left on screen.
     */
    override fun hide() {
        super.hide()
        view.hidePreview()
    }

    override fun updatePosition(
        windowStartTimeMs: Long,
        currentPosition: Long,
        bufferedPosition: Long,
        duration: Long
    ) {
        // Runs later on the view's UI thread through its message queue. bufferedPosition is not
        // passed on to the view.
        post { view.updatePosition(windowStartTimeMs, currentPosition, duration) }
    }

    override fun updateAdMarkers(adGroupTimesMs: LongArray, playedAdGroups: BooleanArray?) {
        // The array length is used as the marker count, so every entry in adGroupTimesMs is drawn.
        view.timeBar.setAdGroupTimesMs(adGroupTimesMs, playedAdGroups, adGroupTimesMs.size)
    }

    override fun updateRelativePosition(milliseconds: Long) {
        view.updateRelativePosition(milliseconds)
    }

    override fun showPreview(bitmap: Bitmap?, position: Long) {
        view.showPreview(bitmap, position)
    }

    override fun showAnnotation(annotation: Annotation?) {
        view.showAnnotation(annotation)
    }

    override fun setIsOnLiveEdge(isOnLiveEdge: Boolean) {
        view.setOnLiveEdge(isOnLiveEdge)
    }

    override fun setAnnotations(annotations: List<Annotation>?) {
        view.setAnnotations(annotations)
    }

    /**
     * Reapplies the current ad markers after a display type change. When there are no markers,
     * empty arrays are passed, which clears any markers already drawn.
     */
    override fun onDisplayTypeChanged(displayType: DisplayType?) {
        val adMarkers = viewModel.adsStateViewModel.adMarkers
        val adMarkersTimes = adMarkers?.adGroupTimesMs ?: LongArray(size = 0)
        val playedAdGroups = adMarkers?.playedAdGroups ?: BooleanArray(size = 0)
        updateAdMarkers(adGroupTimesMs = adMarkersTimes, playedAdGroups = playedAdGroups)
    }

    /**
     * Returns View.post's result, which is false if the action could not be queued; updatePosition
     * ignores it.
     */
    private fun post(action: () -> Unit): Boolean = view.post(action)

    init {
        view.timeBar.setScrubListener(object : DorisTimeBar.OnScrubListener {
            override fun onScrubStart(position: Long) {
                output.onScrubStart(position, view.duration, false)
            }

            override fun onScrubMove(position: Long) {
                // Move events are forwarded only while the view and all its ancestors are visible
                // (isShown).
                if (view.isShown) output.onScrubMove(position, view.duration)
            }

            override fun onScrubStop(position: Long) {
                output.onScrubStop(position, view.duration, false)
                // The preview is hidden once scrubbing ends, after output has been given the final
                // position.
                view.hidePreview()
            }

            override fun onSnappedToAnnotation(annotation: Annotation?) {
                output.onSnappedToAnnotation(annotation)
            }
        })
    }
}
