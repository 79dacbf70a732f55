/*
 * Hosts the non-linear overlay used for pause ads and keeps the view model's isPauseAdShowing flag
 * in step with it. The overlay is created in init and loaded with the current clip. If the flag
 * says an ad was showing, the overlay is shown again, so a rebuilt view restores it.
 */
package com.alletec.doris.custom.ui.view.components.mobile.ads

import android.view.ViewGroup
import com.alletec.doris.common.ad.ui.DorisAdOverlayFactory
import com.alletec.doris.common.ad.ui.DorisNonLinearAdOverlayView
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType
import com.alletec.doris.utils.dpToPx

internal open class DorisPauseAdView(parent: ViewGroup, viewModel: DorisViewModel) :
    BaseView(parent, viewModel) {

    private lateinit var pauseAdOverlay: DorisNonLinearAdOverlayView

    /**
     * pauseAdOverlay is lateinit and assigned here, so every other method needs init to have run.
     */
    override fun init() = setupPauseAdOverlay()

    /**
     * Reloads settings and clip whenever the non-linear ads state is replaced.
     */
    override fun onNonLinearAdsStateViewModelChanged() = bindPauseAdData()

    private fun setupPauseAdOverlay() {
        val adOverlayView = DorisAdOverlayFactory.createNonLinearAdOverlayView(this)

        pauseAdOverlay = adOverlayView

        bindPauseAdData()

        // This runs after bindPauseAdData, so the overlay already has the clip preloaded when it
        // is shown.
        if (viewModel.nonLinearAdsViewModel.isPauseAdShowing) {
            showPauseAdOverlay()
        }
    }

    private fun bindPauseAdData() {
        with(viewModel.nonLinearAdsViewModel) {
            pauseAdOverlay.setAdGlobalSettings(adGlobalSettings)
            pauseAdOverlay.preload(currentNonLinearClip)
        }
    }

    fun setLearnMoreEnabled(enabled: Boolean) = pauseAdOverlay.setLearnMoreEnabled(enabled)

    fun showPauseAdOverlay() {
        pauseAdOverlay.show(viewModel.nonLinearAdsViewModel.currentNonLinearClip)
        // Recording the flag here is what lets setupPauseAdOverlay restore the ad after the view
        // is rebuilt.
        viewModel.nonLinearAdsViewModel.isPauseAdShowing = true
    }

    fun hidePauseAdOverlay() {
        pauseAdOverlay.hide()
        viewModel.nonLinearAdsViewModel.isPauseAdShowing = false
    }

    fun onDisplayTypeChanged(displayType: DisplayType) {
        pauseAdOverlay.setLearnMoreEnabled(displayType.isMiniPlayer.not())
        // For example, a max display type gives a 24dp end margin, and any other type gives 12dp.
        val margin = if (displayType.isMax) {
            dpToPx(24)
        } else {
            dpToPx(12)
        }
        pauseAdOverlay.setLearnMoreButtonEndMargin(margin)
    }

    fun onTopBarVisibilityChanged(isTopBarVisible: Boolean) {
        val displayType = viewModel.screenStateViewModel.displayType
        // The top margin is 12dp when the top bar is hidden. When it is visible, the margin is
        // 56dp in max display and 48dp otherwise.
        val learnMoreTopMargin = if (isTopBarVisible.not()) {
            dpToPx(12)
        } else {
            if (displayType.isMax) {
                dpToPx(56)
            } else {
                dpToPx(48)
            }
        }
        pauseAdOverlay.setLearnMoreTopMargin(learnMoreTopMargin)
    }
}
