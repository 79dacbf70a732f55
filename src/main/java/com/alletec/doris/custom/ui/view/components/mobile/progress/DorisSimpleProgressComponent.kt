/*
 * Passes position, live-edge and ad-marker updates on to SimpleProgressView. It refreshes the view
 * whenever it is shown and re-applies the stored ad markers when the display type changes.
 */
package com.alletec.doris.custom.ui.view.components.mobile.progress

import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType

/**
 * Mobile implementation of [SimpleProgressComponent]
 */
class DorisSimpleProgressComponent(view: SimpleProgressView) : SimpleProgressComponent<SimpleProgressView>(view) {

    override fun show() {
        super.show()
        view.refreshUi()
    }

    /**
     * Only the absolute position update is posted to the view's queue. Relative position, ad
     * markers and live edge are applied directly on the calling thread.
     */
    override fun updatePosition(currentPosition: Long, duration: Long) {
        post { view.updatePosition(currentPosition, duration) }
    }

    override fun updateRelativePosition(milliseconds: Long) {
        view.updateRelativePosition(milliseconds)
    }

    override fun setAdMarkers(adGroupTimesMs: LongArray?, playedAdGroups: BooleanArray?) {
        view.setAdMarks(adGroupTimesMs, playedAdGroups)
    }

    override fun setIsOnLiveEdge(isOnLiveEdge: Boolean) {
        view.setIsOnLiveEdge(isOnLiveEdge)
    }

    private fun post(action: () -> Unit) = view.post(action)

    /**
     * The markers are re-read from adsStateViewModel, and displayType itself is not used. When no
     * markers are stored, null arrays are passed to the view.
     */
    override fun onDisplayTypeChanged(displayType: DisplayType) {
        viewModel.adsStateViewModel.adMarkers.let {
            view.setAdMarks(it?.adGroupTimesMs, it?.playedAdGroups)
        }
    }
}
