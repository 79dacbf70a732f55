/*
 * Connects the skip-ad view to the component output and keeps the view's position in step with ad
 * progress. It syncs once when shown and again on every progress update.
 */
package com.alletec.doris.custom.ui.view.components.mobile.ads

import com.alletec.doris.entity.DorisAdProgress

class DorisSimpleSkipAdComponent(view: SimpleSkipAdView) : SimpleSkipAdComponent<SimpleSkipAdView>(view) {

    init {
        view.onSkipClicked = {
            output.onSkipClicked()
        }
    }

    override fun show() {
        super.show()
        // The view model and ad progress may be absent, and in that case the view keeps its
        // current position.
        viewModel?.adsStateViewModel?.adProgress?.let {
            view.updatePosition(it.adProgress)
        }
    }

    override fun updateAdProgress(adProgress: DorisAdProgress) {
        post { view.updatePosition(adProgress.adProgress) }
    }

    /**
     * View.post queues the action on the UI thread's message queue, so progress updates from other
     * threads can touch the view.
     */
    private fun post(action: () -> Unit) = view.post { action() }
}
