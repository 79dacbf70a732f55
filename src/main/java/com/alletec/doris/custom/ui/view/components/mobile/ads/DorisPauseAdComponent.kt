/*
 * Adapts the pause-ad component interface to DorisPauseAdView by forwarding show, hide,
 * display-type and top-bar changes to the view.
 */
package com.alletec.doris.custom.ui.view.components.mobile.ads

import com.alletec.doris.custom.ui.view.components.common.ads.base.PauseAdComponent
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType

internal class DorisPauseAdComponent(
    view: DorisPauseAdView,
    learnMoreEnabled: Boolean = true
) :
    PauseAdComponent<DorisPauseAdView>(view) {

    init {
        // This sets only the starting value. A later onDisplayTypeChanged overwrites it through
        // the view, disabling Learn More in the mini player.
        view.setLearnMoreEnabled(learnMoreEnabled)
    }

    override fun showAd() {
        view.showPauseAdOverlay()
    }

    override fun hideAd() {
        view.hidePauseAdOverlay()
    }

    override fun onDisplayTypeChanged(displayType: DisplayType) {
        view.onDisplayTypeChanged(displayType)
    }

    override fun onTopBarVisibilityChanged(isVisible: Boolean) {
        view.onTopBarVisibilityChanged(isVisible)
    }
}
