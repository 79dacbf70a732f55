/*
 * Describes one analytics event as a kotlinx.serialization model whose JSON keys are snake_case
 * names set by SerialName rather than the Kotlin property names. The outer class groups context
 * sections as string-keyed maps whose values go through AnySerializer. The nested Event class
 * carries the event's type, timestamp, metrics and attributes.
 */
package io.pritenix.sdk.network.events.model

import io.pritenix.sdk.utils.AnySerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the "event" key is required when decoding, since every other property has a default.
 * Private properties are still serialized because kotlinx.serialization includes all
 * primary-constructor properties. Map values may be null only in userDetails, video, ad, player
 * and custom; in the other maps a null value does not fit the declared type.
 */
@Serializable
data class EventDto(
    @SerialName("customer_code")
    private var customerCode: String? = "",
    @SerialName("configuration_id")
    private val configurationId: String = "",
    @SerialName("event_id")
    val eventId: String? = null,
    @SerialName("connector_list")
    private val connectorList: String? = "",
    @SerialName("event")
    val event: Event,
    @SerialName("user_details")
    val userDetails: HashMap<String, @Serializable(with = AnySerializer::class) Any?>? = null,
    @SerialName("device")
    val device: HashMap<String, @Serializable(with = AnySerializer::class) Any>? = null,
    @SerialName("geo_location")
    private val geoLocation: HashMap<String, @Serializable(with = AnySerializer::class) Any> = HashMap(),
    @SerialName("network")
    private val network: HashMap<String, @Serializable(with = AnySerializer::class) Any> = HashMap(),
    @SerialName("video")
    val video: HashMap<String, @Serializable(with = AnySerializer::class) Any?> = HashMap(),
    @SerialName("ad")
    private val ad: HashMap<String, @Serializable(with = AnySerializer::class) Any?> = HashMap(),
    @SerialName("page")
    private val page: HashMap<String, @Serializable(with = AnySerializer::class) Any> = HashMap(),
    @SerialName("ops_metadata")
    private val opsMetadata: HashMap<String, @Serializable(with = AnySerializer::class) Any> = HashMap(),
    @SerialName("cdn")
    private val cdn: HashMap<String, @Serializable(with = AnySerializer::class) Any> = HashMap(),
    @SerialName("player")
    private val player: HashMap<String, @Serializable(with = AnySerializer::class) Any?> = HashMap(),
    @SerialName("custom")
    val custom: HashMap<String, @Serializable(with = AnySerializer::class) Any?> = HashMap(),
    @SerialName("cmcd")
    private val cmcd: HashMap<String, @Serializable(with = AnySerializer::class) Any> = HashMap()
) {

    // The Kotlin names differ from the wire keys: fluxData is written as "metrics" and metaData as
    // "attributes", so searches by JSON key must use those names. The type and timestamp fields
    // have no defaults and are required.
    @Serializable
    data class Event(
        @SerialName("type")
        val type: String,
        @SerialName("timestamp")
        val timestamp: Long,
        @SerialName("metrics")
        val fluxData: HashMap<String, @Serializable(with = AnySerializer::class) Any?> = HashMap(),
        @SerialName("attributes")
        val metaData: HashMap<String, @Serializable(with = AnySerializer::class) Any?> = HashMap()
    )
}
