/*
 * A serializable ad-break tracking event whose type and beacon URLs only module code may set.
 */
package com.amazon.mediatailorsdk

import kotlinx.serialization.Serializable

@Serializable
class AdBreakTrackingEvent {
    var beaconUrls: Array<String>? = null
        internal set

    var eventType: String? = null
        internal set

}
