/*
 * Keeps preferences in memory by key string; get casts unchecked to the caller's type, so a
 * mismatch surfaces later where the value is used.
 */
package io.pritenix.sdk.data.memory

import io.pritenix.sdk.model.Preference

@Suppress("UNCHECKED_CAST")
class PreferenceStore {

    private val store: HashMap<String, Any?> = HashMap()

    fun put(pf: Preference) {
        store[pf.key.value] = pf.value
    }

    fun <T> get(type: Preference.Type): T? {
        return store[type.value] as T?
    }

    fun clear() = store.clear()

    fun reset(key: Preference.Type) {
        store.remove(key.value)
    }

}
