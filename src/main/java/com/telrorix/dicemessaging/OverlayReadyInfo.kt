/*
 * Pairs a sender with a list of Android views, each tagged with a type string.
 */
package com.telrorix.dicemessaging

import android.view.View

data class OverlayReadyInfo(val sender: String, val overlays: List<OverlayInfo>) {
    data class OverlayInfo(val view: View, val type: String)
}
