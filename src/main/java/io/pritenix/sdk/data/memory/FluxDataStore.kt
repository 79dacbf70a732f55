/*
 * Stores flux values in memory, keyed by type string, and skips zero numbers for the types listed
 * in ignoreIfZero.
 */
package io.pritenix.sdk.data.memory

import io.pritenix.sdk.model.FluxData
import io.pritenix.sdk.model.ignoreIfZero

class FluxDataStore {
  private val store = HashMap<String, Any>()

  fun put(fd: FluxData) {
    // For these types, a zero Long, Int or Float is not stored, so any earlier value stays; other
    // numeric types such as Double are stored even when zero.
    if (ignoreIfZero.contains(fd.type)) {
      when (fd.data) {
        is Long -> if (fd.data == 0L) return
        is Int -> if (fd.data == 0) return
        is Float -> if (fd.data == 0f) return
      }
    }
    store[fd.type.value] = fd.data
  }

  /**
   * Unchecked cast: a wrong T only fails where the caller uses the value.
   */
  operator fun <T> get(type: FluxData.Type) = store[type.value] as T?

  fun clear(type: FluxData.Type) = store.remove(type.value)

  /**
   * Returns the live map, so changes through it change the store.
   */
  fun getAll() = store

  fun clear() = store.clear()

  fun merge(data: HashMap<String, Any?>) {
    // Null values are skipped, so merge adds or overwrites keys but never deletes them.
    data.forEach { (key, value) -> if (value != null) store[key] = value }
  }
}
