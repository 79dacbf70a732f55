/*
 * Holds the fields of a geolocation lookup response, decoded with kotlinx.serialization; every
 * field is nullable and defaults to null, so a key missing from the payload decodes to null.
 */
package io.pritenix.sdk.network.geo.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The payload key "as" is bound to asn through SerialName, since "as" is a Kotlin keyword.
 */
@Serializable
data class GeoResponse(
    @SerialName("as")
    var asn: String? = null,
    var asname: String? = null,
    var city: String? = null,
    var continent: String? = null,
    var continentCode: String? = null,
    var country: String? = null,
    var countryCode: String? = null,
    var district: String? = null,
    var isp: String? = null,
    var mobile: Boolean? = null,
    var lat: Double? = null,
    var lon: Double? = null,
    var offset: Int? = null,
    var org: String? = null,
    var query: String? = null,
    var region: String? = null,
    var regionName: String? = null,
    var status: String? = null,
    var timezone: String? = null,
    var zip: String? = null,
)
