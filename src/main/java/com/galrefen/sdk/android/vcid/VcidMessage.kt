package com.galrefen.sdk.android.vcid

import com.alletec.doris.custom.ui.entity.watermark.WatermarkLabel

/**
 * A visible content id (VCID) message from the PubNub channel: a text to show over the content
 * [id] (live or VOD) at [position] for [duration] seconds. [exid] is filled with the viewer's user
 * id before it is shown.
 */
data class VCIDMessage(
    val id: String? = null,
    val isLive: Boolean = false,
    val text: String? = null,
    val position: PubNubVcidPosition? = null,
    val duration: Double? = null,
    var exid: String? = null,
) {

    enum class PubNubVcidPosition {
        TOP_RIGHT,
        TOP_LEFT,
        BOTTOM_RIGHT,
        BOTTOM_LEFT,
        CENTER,
        DYNAMIC,
    }

    fun isMatch(id: String, isLive: Boolean): Boolean = this.id == id && this.isLive == isLive
}

/**
 * Null, DYNAMIC or any unmapped value falls back to TOP_RIGHT.
 */
fun VCIDMessage.PubNubVcidPosition?.toWatermarkLabelPosition(): WatermarkLabel.Position {
    return when (this) {
        VCIDMessage.PubNubVcidPosition.TOP_RIGHT -> WatermarkLabel.Position.TOP_RIGHT
        VCIDMessage.PubNubVcidPosition.TOP_LEFT -> WatermarkLabel.Position.TOP_LEFT
        VCIDMessage.PubNubVcidPosition.BOTTOM_RIGHT -> WatermarkLabel.Position.BOTTOM_RIGHT
        VCIDMessage.PubNubVcidPosition.BOTTOM_LEFT -> WatermarkLabel.Position.BOTTOM_LEFT
        VCIDMessage.PubNubVcidPosition.CENTER -> WatermarkLabel.Position.CENTER
        else -> WatermarkLabel.Position.TOP_RIGHT
    }
}
