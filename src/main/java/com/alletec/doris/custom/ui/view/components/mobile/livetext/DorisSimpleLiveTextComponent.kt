/*
 * Connects the live text view's go-to-live tap to the output, and passes live-edge changes on to
 * the view.
 */
package com.alletec.doris.custom.ui.view.components.mobile.livetext

open class DorisSimpleLiveTextComponent<T: SimpleLiveTextView> (view: T) : SimpleLiveTextComponent<T>(view) {

    init {
        view.onGoToLiveClicked = {
            output.onGoToLive()
        }
    }

    override fun show() {
        super.show()
        // Refreshing after the base show makes the badge match the current video type and
        // live-edge state.
        view.refreshUi()
    }

    override fun setIsOnLiveEdge(isOnLiveEdge: Boolean) {
        view.setIsOnLiveEdge(isOnLiveEdge)
    }
}
