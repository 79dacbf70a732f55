package com.galrefen.sdk.android.queue

import com.alletec.doris.entity.QueueItem

/**
 * A queue manager class that provides a simple api for the media items in the player queue,
 * as well as manipulating the player queue itself.
 */
interface QueueManager {
    /**
     * A list of queue items in the player queue.
     */
    val items: List<QueueItem>

    /**
     * The current queue item the player is on.
     */
    val currentItem: QueueItem?

    /**
     * Whether a next queue item exists.
     * @return `true` if a next queue item exists.
     */
    fun hasNext(): Boolean

    /**
     * Whether a previous queue item exists.
     * @return `true` if a previous queue item exists.
     */
    fun hasPrevious(): Boolean


    /**
     * Skip the player back to the previous queue item (if available).
     */
    fun previous()

    /**
     * Skip the player to the next queue item (if available).
     */
    fun next()
}
