/*
 * Converts untyped values to and from JSON trees for kotlinx.serialization. It works only with the
 * Json format, because both directions cast to the Json encoder or decoder. Writing recurses
 * through maps and lists, turns keys into strings, and turns anything that is not a number or
 * boolean into its string form. Reading recurses the same way and narrows each primitive to the
 * most specific type.
 */
package io.pritenix.sdk.utils

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

object AnySerializer : KSerializer<Any> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("Any")

    override fun serialize(encoder: Encoder, value: Any) {
        val jsonEncoder = encoder as JsonEncoder
        jsonEncoder.encodeJsonElement(serializeAny(value))
    }

    private fun serializeAny(value: Any?): JsonElement {
        return when (value) {
            is Map<*, *> -> JsonObject(buildMap {
                value.forEach { (k, v) ->
                    put(k.toString(), serializeAny(v))
                }
            })

            is List<*> -> JsonArray(value.map { serializeAny(it) })
            is Number -> JsonPrimitive(value)
            is Boolean -> JsonPrimitive(value)
            else -> JsonPrimitive(value.toString())
        }
    }

    override fun deserialize(decoder: Decoder): Any {
        val jsonDecoder = decoder as JsonDecoder
        val element = jsonDecoder.decodeJsonElement()
        // Only a top-level null fails here; nulls nested in objects or arrays stay as null
        // entries.
        return deserializeJsonElement(element) ?: throw SerializationException("Unexpected null")
    }

    /**
     * Primitives come back as String, Boolean, Long or Double, and JSON null as null.
     */
    private fun deserializeJsonElement(element: JsonElement): Any? {
        // For example, the JSON 3 reads as 3L, 3.5 reads as 3.5, and "3" stays a String.
        return when (element) {
            is JsonObject -> element.mapValues { deserializeJsonElement(it.value) }
            is JsonArray -> element.map { deserializeJsonElement(it) }
            // Checked before the primitive case because JsonNull is itself a JsonPrimitive.
            JsonNull -> null
            is JsonPrimitive -> if (element.isString) element.content
                else element.booleanOrNull ?: element.longOrNull ?: element.doubleOrNull ?: element.content
        }
    }
}
