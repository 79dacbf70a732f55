package com.alletec.doris.custom.ui.view.components.mobile.progress

import com.alletec.doris.entity.DorisAdProgress

/**
 * Default mobile implementation of [SimpleAdProgressComponent]
 *
 * This component represents only information specific to one ad pod and doesn't handle cases
 * when there are several ad pods coming one after another
 */
class DorisSimpleAdProgressComponent(view: SimpleAdProgressView) : SimpleAdProgressComponent<SimpleAdProgressView>(view) {

    init {
        // The skip click is sent to the current output, so an output set later still gets the
        // click.
        view.setOnSkipClicked { output.onSkipClicked() }
    }

    override fun show() {
        super.show()
        view.refreshUi()
    }

    override fun updateAdProgress(adProgress: DorisAdProgress) {
        // Posted to the view's thread, so the ad info is read when the post runs, not when the
        // progress arrived.
        post {
            val playingAdInfo = viewModel.adsStateViewModel.playingAdInfo
            val indexInfo = playingAdInfo?.overlayInfo?.indexInfo

            // With no index info the view shows "ad 1 of 1", so a single ad still displays.
            view.updatePosition(
                indexInfo?.adIndex ?: 1,
                indexInfo?.totalAds ?: 1,
                adProgress.adProgress, adProgress.adDuration
            )
        }
    }

    override fun clear() {
        post {
            view.clearUi()
        }
    }

    private fun post(action: () -> Unit) = view.post(action)
}
