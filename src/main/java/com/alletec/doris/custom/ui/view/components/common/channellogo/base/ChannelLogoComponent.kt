/*
 * Base for channel-logo components: it binds a view type to BaseComponent and to the logo input
 * contract. EMPTY is a shared instance that can be reassigned, built over a null view with no
 * overrides.
 */
package com.alletec.doris.custom.ui.view.components.common.channellogo.base

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.common.base.BaseView

abstract class ChannelLogoComponent<T: BaseView?>(view: T) : BaseComponent<T>(view), IChannelLogoComponent.Input {

    companion object {

        @JvmStatic
        var EMPTY: ChannelLogoComponent<BaseView?> =
            object: ChannelLogoComponent<BaseView?>(null) {
            }
    }
}
