/*
 * Converts SessionInitRequest to and from one JSON object by working on JsonElement trees, not
 * field by field. Decoding moves an object-valued "playerParams" key into the string map and keeps
 * every other key in rootParams. Encoding copies rootParams and nests the player map under
 * "playerParams".
 */
package com.amazon.mediatailorsdk.network.session.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object SessionInitRequestSerializer : KSerializer<SessionInitRequest> {
    /**
     * The descriptor declares no elements, because both directions read and write JsonElement
     * trees directly.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("SessionInitRequest")

    override fun deserialize(decoder: Decoder): SessionInitRequest {
        // Works only with the Json format and a top-level object; any other decoder or JSON shape
        // fails the cast.
        val jsonElement = (decoder as JsonDecoder).decodeJsonElement() as JsonObject
        val rootParams = HashMap<String, JsonElement>()
        val playerParams = HashMap<String, String>()
        jsonElement.forEach {
            // A "playerParams" key whose value is not an object stays in rootParams as an ordinary
            // entry.
            if (it.key == "playerParams" && it.value is JsonObject) {
                (it.value as JsonObject).forEach { element ->
                    playerParams[element.key] = element.value.toString()
                }
            } else {
                rootParams[it.key] = it.value
            }
        }
        return SessionInitRequest(rootParams = rootParams, playerParams = playerParams)
    }

    override fun serialize(encoder: Encoder, value: SessionInitRequest) {
        val paramsElementMap =
            value.rootParams.toMutableMap()

        // When the map is empty, no key is written. Otherwise the nested object replaces any
        // "playerParams" copied from rootParams, so {"a":"1"} becomes "playerParams":{"a":"1"}.
        if (value.playerParams.isNotEmpty()) {
            paramsElementMap["playerParams"] =
                value.playerParams
                    .entries
                    .associate { (key, value) ->
                        key to JsonPrimitive(value)
                    }.let {
                        JsonObject(it)
                    }
        }
        (encoder as JsonEncoder).encodeJsonElement(JsonObject(paramsElementMap))
    }
}
