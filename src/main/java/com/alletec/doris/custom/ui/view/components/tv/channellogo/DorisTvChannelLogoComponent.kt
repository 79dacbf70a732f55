package com.alletec.doris.custom.ui.view.components.tv.channellogo

import com.alletec.doris.custom.ui.view.components.common.channellogo.base.ChannelLogoComponent

/**
 * A [ChannelLogoComponent] to display the channel logo on video playback
 */
class DorisTvChannelLogoComponent(view: DorisTvChannelLogoView) : ChannelLogoComponent<DorisTvChannelLogoView>(view)
