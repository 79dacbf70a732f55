/*
 * Pairs each queue request type with the reply type AsyncMessageHandler awaits.
 */
package com.alletec.doris.chromecast.auth.messenger.message

enum class MessageType(val request: String, val response: String) {
    QueueItemIds("QUEUE_GET_ITEM_IDS", "QUEUE_ITEM_IDS"),
    QueueItems("QUEUE_GET_ITEMS", "QUEUE_ITEMS")
}
