/*
 * Wraps a PubNubManager so each label it reports, or null to hide, reaches onWatermarkUpdate.
 */
package com.galrefen.sdk.android.vcid

import android.os.Handler
import android.os.Looper
import com.alletec.doris.custom.ui.entity.watermark.WatermarkLabel

class VcidPluginImpl(
    private val pubNubManager: PubNubManager,
    private val onWatermarkUpdate: (WatermarkLabel?) -> Unit,
) : VcidPlugin {

    private val handler = Handler(Looper.getMainLooper())

    override fun start(id: String, isLive: Boolean) {
        // Posting queues the update on the main looper even when the label arrives from another
        // thread.
        pubNubManager.start(id, isLive) { watermarkLabel ->
            handler.post { onWatermarkUpdate(watermarkLabel) }
        }
    }

    override fun stop() {
        pubNubManager.stop()
    }
}
