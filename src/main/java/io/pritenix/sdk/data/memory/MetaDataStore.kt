/*
 * Stores metadata values in memory, keyed by MetaData.Type.value, with no zero filtering.
 */
package io.pritenix.sdk.data.memory

import io.pritenix.sdk.model.MetaData

class MetaDataStore {
  private val store = HashMap<String, Any>()

  fun put(md: MetaData) {
    store[md.type.value] = md.data
  }

  fun remove(md: MetaData) = store.remove(md.type.value)

  fun remove(list: List<MetaData.Type>) {
    list.forEach { store.remove(it.value) }
  }

  /**
   * Stores the value and returns the MetaData built from the type and the value.
   */
  fun put(
    type: MetaData.Type,
    data: Any,
  ): MetaData {
    val md = MetaData(type, data)
    store[type.value] = data
    return md
  }

  /**
   * Unchecked cast to T; an absent key gives null.
   */
  fun <T> get(metadata: MetaData.Type) = store[metadata.value] as T?

  fun getAll() = store

  fun clear() = store.clear()
}
