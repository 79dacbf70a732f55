package io.pritenix.sdk.openmeasurement

import android.view.View

/**
 * Groups ad data, its view, content URL and vendor for one session.
 */
data class OmSessionPayload(
    val ad: OmAdData,
    val adView: View,
    val contentUrl: String,
    val vendor: OmVendor
)
