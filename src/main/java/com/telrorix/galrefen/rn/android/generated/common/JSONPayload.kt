/*
 * Wraps one value under the key "data". Primitive values map to the matching bridge types, and
 * anything else, including null, becomes a Gson JSON string.
 */
package com.telrorix.galrefen.rn.android.generated.common

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.google.gson.Gson

data class JSONPayload<T> (
    val data: T?
) : Mappable() {
    override fun toMap(): WritableMap {
        val map = Arguments.createMap()
        // A Float is widened because the map has no float setter.
        when (data) {
            is String -> map.putString("data", data)
            is Boolean -> map.putBoolean("data", data)
            is Float -> map.putDouble("data", data.toDouble())
            is Double -> map.putDouble("data", data)
            is Int -> map.putInt("data", data)
            is Long -> map.putLong("data", data)
            else -> map.putString("data", Gson().toJson(data))
        }
        return map
    }
}
