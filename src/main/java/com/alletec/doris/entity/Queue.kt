/*
 * Holds a list of queue items, the head index, and mutable flags for neighbouring pages.
 */
package com.alletec.doris.entity

data class Queue(
    val items: List<QueueItem> = listOf(),
    var headIndex: Int = 0,
    var hasNextPage: Boolean = true,
    var hasPrevPage: Boolean = true
) {
    companion object {
        @JvmField
        val EMPTY: Queue = Queue()
    }
}
