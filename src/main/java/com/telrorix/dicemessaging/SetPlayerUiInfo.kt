/*
 * Carries optional player UI settings; each field defaults to null when not supplied.
 */
package com.telrorix.dicemessaging

data class SetPlayerUiInfo(
    val isCurrentPositionVisible: Boolean? = null,
    val isNowPlayingVisible: Boolean? = null,
    val fullScreenTimeBarMarginStartInDp: Float? = null,
)
