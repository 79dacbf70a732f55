/*
 * Conversions between JSON text, React Native bridge maps and arrays, and plain Kotlin values.
 * JSON text is parsed into org.json objects, which are walked recursively into ReadableMap and
 * ReadableArray. A group of getters returns null instead of throwing when a key is missing or
 * holds null. putAny and toWritableArray go the other way, mapping Kotlin values to the closest JS
 * type.
 */
package com.ixvolio.utils

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap

import kotlin.math.roundToLong

import org.json.JSONArray
import org.json.JSONObject

/**
 * Any parse failure, such as text that is not a JSON object, yields null rather than throwing.
 */
fun String.toReadableMap(): ReadableMap? {
    return try {
        JSONObject(this).toReadableMap()
    } catch (_: Throwable) {
        return null
    }
}

fun JSONObject.toReadableMap(): ReadableMap {
    val map = Arguments.createMap()
    val iterator = keys()
    while (iterator.hasNext()) {
        val key = iterator.next()
        // Values of any other type, such as JSONObject.NULL, match no branch, so their key is left
        // out of the map.
        when (val it = get(key)) {
            is String -> map.putString(key, it)
            is Int -> map.putInt(key, it)
            is Double -> map.putDouble(key, it)
            is Boolean -> map.putBoolean(key, it)
            is JSONObject -> map.putMap(key, it.toReadableMap())
            is JSONArray -> map.putArray(key, it.toReadableArray())
        }
    }
    return map
}


fun JSONArray.toReadableArray(): ReadableArray {
    val array = Arguments.createArray()
    for (idx in 0 until length()) {
        // Unmatched items are skipped rather than stored as null, so later items shift down; for
        // example, [1, null, 2] becomes [1, 2].
        when (val it = get(idx)) {
            is String -> array.pushString(it)
            is Int -> array.pushInt(it)
            is Double -> array.pushDouble(it)
            is Boolean -> array.pushBoolean(it)
            is JSONObject -> array.pushMap(it.toReadableMap())
            is JSONArray -> array.pushArray(it.toReadableArray())
        }
    }
    return array
}

/**
 * A missing or null key gives the default of 1F; for example, a map without "scale" gives 1.0 for
 * that key.
 */
fun ReadableMap.getFloatOrDefault(key: String, default: Float = 1F) =
    getFloatOrNull(key) ?: default

fun ReadableMap.getFloatOrNull(key: String): Float? =
    getDoubleOrNull(key)?.toFloat()

/**
 * Checking both hasKey and isNull makes a missing key and an explicit null both return null
 * instead of throwing.
 */
fun ReadableMap.getDoubleOrNull(key: String): Double? =
    if (hasKey(key) && !isNull(key)) getDouble(key) else null

fun ReadableMap.getIntOrNull(key: String): Int? =
    if (hasKey(key) && !isNull(key)) getInt(key) else null

/**
 * JS numbers arrive as doubles and roundToLong rounds ties upward, so 2.5 becomes 3 and -2.5
 * becomes -2.
 */
fun ReadableMap.getLongOrNull(key: String): Long? =
    getDoubleOrNull(key)?.roundToLong()

fun ReadableMap.getBooleanOrNull(key: String): Boolean? =
    if (hasKey(key) && !isNull(key)) getBoolean(key) else null

/**
 * Puts a Kotlin/Java value under [key] as the closest JS type: maps and lists (and arrays) are
 * converted entry by entry, numbers other than Int become doubles, and any other object its string.
 */
fun WritableMap.putAny(key: String, value: Any?) {
    // Branch order matters: Int is tested before Number, so 5 stays an int while 5L or 5.0f
    // becomes the double 5.0.
    when (value) {
        null -> putNull(key)
        is String -> putString(key, value)
        is Boolean -> putBoolean(key, value)
        is Int -> putInt(key, value)
        is Number -> putDouble(key, value.toDouble())
        is ReadableMap -> putMap(key, value)
        is ReadableArray -> putArray(key, value)
        is Map<*, *> -> putMap(key, Arguments.createMap().apply {
            // Keys are stringified with toString, so an Int key 1 becomes "1", and nested values
            // recurse through putAny.
            value.forEach { (k, v) -> putAny(k.toString(), v) }
        })
        is Iterable<*> -> putArray(key, value.toWritableArray())
        is Array<*> -> putArray(key, value.asIterable().toWritableArray())
        else -> putString(key, value.toString())
    }
}

/**
 * Converts each item with the same type rules as putAny and pushes the items in iteration order.
 */
private fun Iterable<*>.toWritableArray(): WritableArray = Arguments.createArray().also { array ->
    forEach { item ->
        when (item) {
            // Null items become JS null, so indices are preserved here, unlike in toReadableArray.
            null -> array.pushNull()
            is String -> array.pushString(item)
            is Boolean -> array.pushBoolean(item)
            is Int -> array.pushInt(item)
            is Number -> array.pushDouble(item.toDouble())
            is ReadableMap -> array.pushMap(item)
            is ReadableArray -> array.pushArray(item)
            is Map<*, *> -> array.pushMap(Arguments.createMap().apply { item.forEach { (k, v) -> putAny(k.toString(), v) } })
            is Iterable<*> -> array.pushArray(item.toWritableArray())
            else -> array.pushString(item.toString())
        }
    }
}
