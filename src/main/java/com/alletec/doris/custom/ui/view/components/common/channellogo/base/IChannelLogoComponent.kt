/*
 * Marker interfaces for channel-logo input and output; neither declares any members.
 */
package com.alletec.doris.custom.ui.view.components.common.channellogo.base

interface IChannelLogoComponent {
    interface Input
    interface Output
}
