/*
 * Contract for an event context: an id, teardown, custom metadata and named event generation.
 */
package io.pritenix.sdk

interface BaseContext {
    val id: String

    fun onDestroy()

    fun setMetadata(metadata: Map<String, Any>)

    fun getMetadata(): Map<String, Any>

    fun clearMetadata()

    fun generateEvent(name: String, payload: Map<String, Any>)
}
