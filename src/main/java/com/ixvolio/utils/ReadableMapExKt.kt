package com.ixvolio.utils

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap

import kotlin.math.roundToLong

import org.json.JSONArray
import org.json.JSONObject

fun String.toReadableMap(): ReadableMap? {
    return try {
        JSONObject(this).toReadableMap()
    } catch (_: Throwable) {
        // Any parse or conversion failure gives null instead of throwing.
        return null
    }
}

fun JSONObject.toReadableMap(): ReadableMap {
    val map = Arguments.createMap()
    val iterator = keys()
    while (iterator.hasNext()) {
        val key = iterator.next()
        // JSON values of other types, such as Long or JSONObject.NULL, are skipped, so their keys
        // are left out.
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
        // Elements of unsupported types are skipped, so the array can end up shorter than the JSON
        // array.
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
 * A missing or null key gives 1F unless another default is passed.
 */
fun ReadableMap.getFloatOrDefault(key: String, default: Float = 1F) =
    getFloatOrNull(key) ?: default

fun ReadableMap.getFloatOrNull(key: String): Float? =
    getDoubleOrNull(key)?.toFloat()

fun ReadableMap.getDoubleOrNull(key: String): Double? =
    if (hasKey(key) && !isNull(key)) getDouble(key) else null

fun ReadableMap.getIntOrNull(key: String): Int? =
    if (hasKey(key) && !isNull(key)) getInt(key) else null

/**
 * The value is read as a double and rounded, so 2.5 gives 3 and whole numbers above 2^53 can lose
 * precision.
 */
fun ReadableMap.getLongOrNull(key: String): Long? =
    getDoubleOrNull(key)?.roundToLong()

fun ReadableMap.getBooleanOrNull(key: String): Boolean? =
    if (hasKey(key) && !isNull(key)) getBoolean(key) else null
