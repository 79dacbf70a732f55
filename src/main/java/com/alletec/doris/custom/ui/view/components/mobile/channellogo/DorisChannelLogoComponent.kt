/*
 * Adapts the shared channel logo component for mobile: on each display type change it hides the
 * logo unless the type is max, and it never calls show itself.
 */
package com.alletec.doris.custom.ui.view.components.mobile.channellogo

import com.alletec.doris.custom.ui.view.components.common.channellogo.base.ChannelLogoComponent
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType

class DorisChannelLogoComponent(view: DorisChannelLogoView) :
    ChannelLogoComponent<DorisChannelLogoView>(view) {

    override fun onDisplayTypeChanged(displayType: DisplayType) {
        // This component is only hidden on non max display
        if (!displayType.isMax) {
            hide()
        }
    }

}
