/*
 * Connects the TV time bar view to the shared time bar component in both directions. Scrub,
 * go-to-live and tap events from the view go to the component's output. Position, ad marker,
 * preview, live-edge and focus calls from the player go down to the view.
 */
package com.alletec.doris.custom.ui.view.components.tv.timebar

import android.graphics.Bitmap
import com.alletec.doris.custom.ui.view.components.common.timebar.base.TimeBarComponent

class DorisTvTimeBarComponent(
    view: DorisTvTimeBarView?
) : TimeBarComponent<DorisTvTimeBarView>(view) {

    init {
        // This uses the nullable constructor argument, so a null view sets no forwarding. Each
        // callback reads output when it fires, so an output set later still gets the events.
        view?.setOutput(object : DorisTvTimeBarView.Output {
            override fun onScrubStart(position: Long, duration: Long) {
                output.onScrubStart(position, duration)
            }

            override fun onScrubMove(position: Long, duration: Long) {
                output.onScrubMove(position, duration)
            }

            override fun onScrubStop(position: Long, duration: Long) {
                output.onScrubStop(position, duration)
            }

            override fun onGoToLive() {
                output.onGoToLive()
            }

            override fun onTimeBarTap() {
                output.onTimeBarTap()
            }
        })
    }

    override fun show() {
        super.show()
        view.show()
    }

    override fun updatePosition(
        windowStartTimeMs: Long,
        currentPosition: Long,
        bufferedPosition: Long,
        duration: Long
    ) {
        // The update is posted to the view's message queue, so it runs later on the UI thread with
        // the values captured now.
        view.post {
            view.update(currentPosition, bufferedPosition, duration)
        }
    }

    override fun updateRelativePosition(milliseconds: Long) {
        view.updateRelativePosition(milliseconds)
    }

    override fun updateAdMarkers(adGroupTimesMs: LongArray, playedAdGroups: BooleanArray?) {
        view.updateAdMarkers(adGroupTimesMs, playedAdGroups)
    }

    override fun showPreview(bitmap: Bitmap?, position: Long) {
        view.showPreview(bitmap, position)
    }

    override fun setIsOnLiveEdge(isOnLiveEdge: Boolean) {
        view.setIsOnLiveEdge(isOnLiveEdge)
    }

    /**
     * Focus goes to the time bar inside the view, not to the view itself.
     */
    override fun requestFocus() {
        view.focusOnTimeBar()
    }
}
