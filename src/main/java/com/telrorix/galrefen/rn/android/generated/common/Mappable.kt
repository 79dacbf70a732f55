/*
 * A base class for bridge payloads. toMap turns the object into Gson JSON, parses it into a
 * generic map and copies each entry into a React WritableMap. The companion helpers build typed
 * instances from a ReadableMap or a JSON string and return null when parsing throws.
 */
package com.telrorix.galrefen.rn.android.generated.common

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Base class providing JSON serialization and deserialization helpers.
 */
open class Mappable {

    /**
     * Gson parses numbers in an untyped map as Double. For example, an Int field holding 3 arrives
     * as 3.0 through putDouble, so the Float, Long and Int branches do not match values from this
     * Gson. Null fields are left out of the JSON by default and so never reach the map.
     */
    open fun toMap(): WritableMap {
        val mapDict = gson.fromJson(
            gson.toJson(this),
            object : TypeToken<Map<String, Any>>() {}.type
        ) as Map<String, Any>
        return Arguments.createMap().apply {
            mapDict.forEach { (key, value) ->
                when (value) {
                    is String -> putString(key, value)
                    is Boolean -> putBoolean(key, value)
                    is Double -> putDouble(key, value)
                    is Float -> putDouble(key, value.toDouble())
                    is Long -> putLong(key, value)
                    is Int -> putInt(key, value)
                    is Map<*, *> -> {
                        @Suppress("UNCHECKED_CAST")
                        putMap(key, Arguments.makeNativeMap(value as Map<String, Any?>))
                    }
                    is List<*> -> putArray(key, Arguments.fromList(value))
                    else -> putNull(key)
                }
            }
        }
    }

    companion object {
        val gson: Gson = Gson()

        /*
        * Converts a Map object to a typed class instance.
        * Usage: Mappable.fromMap<User>(myDict)
        */
        inline fun <reified T : Mappable> fromMap(readableMap: ReadableMap?): T? {
            return try {
                // A null ReadableMap becomes an empty map, so Gson produces a default instance
                // rather than null.
                val map = readableMap?.toHashMap() ?: emptyMap<String, Any>()
                val jsonString = gson.toJson(map)
                return gson.fromJson(jsonString, T::class.java)
            } catch (e: Exception) {
                // Any parse failure is printed and turns into a null result.
                println(e.toString())
                null
            }
        }

        /*
         * Converts a JSON string object to a typed class instance.
         * Usage: Mappable.fromString<User>(jsonString)
         */
        inline fun <reified T : Mappable> fromString(jsonString: String): T? {
            return try {
                // The reified T lets the anonymous TypeToken capture the concrete type.
                val type = object : TypeToken<T>() {}.type
                gson.fromJson<T>(jsonString, type)
            } catch (e: Exception) {
                println(e.toString())
                null
            }
        }

    }

}
