/*
 * Adapts a DorisTimeBarView to the shared TimeBarComponent contract. Calls from the base component
 * are mostly forwarded straight to the view. Position updates are posted to the view's message
 * queue instead, so they run on the UI thread. Scrub, annotation-snap and go-to-live events travel
 * the other way. The view reports them to the listener registered in init, which relays them to
 * this component's output. On a display type change the full-screen flag is re-applied and ad
 * markers are redrawn from the ads state.
 */
package com.alletec.doris.custom.ui.view.components.mobile.timebar

import android.graphics.Bitmap
import com.alletec.doris.custom.ui.entity.annotation.Annotation
import com.alletec.doris.custom.ui.view.components.common.timebar.base.TimeBarComponent
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType

class DorisTimeBarComponent(
    view: DorisTimeBarView
): TimeBarComponent<DorisTimeBarView>(view) {

    override fun updatePosition(windowStartTimeMs: Long, currentPosition: Long, bufferedPosition: Long, duration: Long) {
        // View.post queues the update to run on the UI thread, so this method may be called from a
        // non-UI thread.
        view.post {
            view.update(windowStartTimeMs, currentPosition, bufferedPosition, duration)
        }
    }

    override fun updateAdMarkers(adGroupTimesMs: LongArray, playedAdGroups: BooleanArray?) {
        view.updateAdMarkers(adGroupTimesMs, playedAdGroups)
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

    override fun hidePositionAboveSeekThumb() {
        view.hidePositionAboveSeekThumb()
    }

    override fun setIsOnLiveEdge(isOnLiveEdge: Boolean) {
        view.setIsOnLiveEdge(isOnLiveEdge)
    }

    override fun setAnnotations(annotations: List<Annotation>?) {
        view.setAnnotations(annotations)
    }

    override fun show() {
        view.show()
        super.show()
    }

    override fun onDisplayTypeChanged(displayType: DisplayType) {
        super.onDisplayTypeChanged(displayType)
        view.setIsFullScreen(displayType.isMax)
        // Markers are re-sent after every display change because the bar's size may differ.
        viewModel.adsStateViewModel.adMarkers?.let {
            view.updateAdMarkers(it.adGroupTimesMs, it.playedAdGroups)
        } ?: run {
            // With no ad markers in the ads state, empty arrays clear any markers drawn earlier.
            view.updateAdMarkers(longArrayOf(), booleanArrayOf())
        }
    }

    /**
     * The listener is registered once, at construction. The duration each scrub callback carries
     * is the one the view stored at its last update call.
     */
    init {
        this.view.setOutput(object : DorisTimeBarView.Output {
            override fun onScrubStart(position: Long, duration: Long) {
                output.onScrubStart(position, duration)
            }

            override fun onScrubMove(position: Long, duration: Long) {
                output.onScrubMove(position, duration)
            }

            override fun onScrubStop(position: Long, duration: Long) {
                output.onScrubStop(position, duration)
            }

            override fun onSnappedToAnnotation(annotation: Annotation?) {
                output.onSnappedToAnnotation(annotation)
            }

            override fun onGoToLive() {
                output.onGoToLive()
            }

        })
    }
}
