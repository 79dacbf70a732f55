/*
 * Adds up custom metadata in one in-memory map, and builds custom events that carry a copy of that
 * map.
 */
package io.pritenix.sdk.custom

import io.pritenix.sdk.model.Event
import io.pritenix.sdk.model.toEvent

class CustomMetadataImp : CustomMetadata {
  private val customMetadata: HashMap<String, Any> = hashMapOf()

  override fun setCustomMetadata(metadata: Map<String, Any>) {
    // Merges into the stored entries: matching keys are overwritten and other stored keys are
    // kept.
    customMetadata.putAll(metadata)
  }

  override fun getCustomMetadata(): Map<String, Any> = customMetadata.toMap()

  override fun clearCustomMetadata() {
    customMetadata.clear()
  }

  override fun customEvent(
    name: String,
    payload: Map<String, Any>,
  ): Event {
    val hashMap = HashMap(payload)
    // The payload is merged into the stored metadata, so its keys also appear on every later
    // custom event until clearCustomMetadata is called.
    setCustomMetadata(hashMap)
    // The event gets a copy of the stored map, so later changes to the stored metadata leave this
    // event unchanged.
    return Event.Type.CustomEvent.toEvent(metadata = hashMapOf<String, Any?>("CustomEvent.event" to name), customMetadata = HashMap(customMetadata))
  }
}
