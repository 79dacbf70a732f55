/*
 * Defines how callers store and clear their own metadata, and how a name plus a payload becomes an
 * Event.
 */
package io.pritenix.sdk.custom

import io.pritenix.sdk.model.Event

interface CustomMetadata {
  fun setCustomMetadata(metadata: Map<String, Any>)

  fun getCustomMetadata(): Map<String, Any>

  fun clearCustomMetadata()

  fun customEvent(
    name: String,
    payload: Map<String, Any>,
  ): Event
}
