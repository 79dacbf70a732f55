/*
 * Contract for starting and stopping watermark label delivery to a listener.
 */
package com.galrefen.sdk.android.vcid

import com.alletec.doris.custom.ui.entity.watermark.WatermarkLabel

interface PubNubManager {
    fun start(id: String, isLive: Boolean, onMessageListener: OnMessageListener)
    fun stop()

    fun interface OnMessageListener {
        // Null means no label should show.
        fun onMessageReceived(watermarkLabel: WatermarkLabel?)
    }
}
