/*
 * Session features are gathered through a chained Builder and fixed by build() into read-only
 * properties. Two setters translate their arguments instead of storing them as given.
 */
package com.amazon.mediatailorsdk

import kotlinx.serialization.json.JsonElement

/**
 * Wrapper to pass in MediaTailor Session Features for the session initialization request.
 */
class SessionFeatures private constructor(builder: Builder) {
    class Builder {
        var overlayAvails: String? = null
            private set
        var adSignaling: Boolean? = null
            private set
        var reportingMode: String? = null
            private set
        var extra: Map<String, JsonElement>? = null
            private set

        /**
         * Only false is recorded, as the string "off". Passing true stores null, which is the same
         * as never calling this setter.
         */
        fun overlayAvails(value: Boolean) = apply { overlayAvails = if (value) null else "off" }
        fun adSignaling(value: Boolean) = apply { adSignaling = value }
        /**
         * Only SessionReportingMode.SERVER is kept, as its modeString. Any other mode stores null.
         */
        fun reportingMode(value: SessionReportingMode) = apply {
            reportingMode = if (value == SessionReportingMode.SERVER) {
                value.modeString
            } else {
                null
            }
        }
        fun extra(value: Map<String, JsonElement>) = apply { extra = value }

        fun build(): SessionFeatures = SessionFeatures(this)
    }

    val overlayAvails: String? = builder.overlayAvails
    val adSignaling: Boolean? = builder.adSignaling
    val reportingMode: String? = builder.reportingMode
    val extra: Map<String, JsonElement>? = builder.extra
}
