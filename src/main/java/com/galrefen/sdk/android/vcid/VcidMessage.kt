package com.galrefen.sdk.android.vcid

import com.alletec.doris.custom.ui.entity.watermark.WatermarkLabel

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
