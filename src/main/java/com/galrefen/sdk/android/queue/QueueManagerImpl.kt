package com.galrefen.sdk.android.queue

import com.alletec.doris.SimpleDorisPlayer
import com.alletec.doris.entity.QueueItem

/**
 * The default queue manager that simply acts as an api for the player's queue and does not allow
 * manipulation or access to the internal queue object.
 *
 * @property player The player whose queue this manager should manipulate.
 */
internal class QueueManagerImpl(private val player: SimpleDorisPlayer) : QueueManager {
    override val items: List<QueueItem>
        get() = player.queue.items

    /**
     * Yields null instead of throwing when headIndex is outside the item list, for example -1 or
     * past the end on an empty queue.
     */
    override val currentItem: QueueItem?
        get() =
            with(player.queue) { items.getOrNull(headIndex) }

    /**
     * Navigation goes through the player rather than the queue object, so bounds checks follow the
     * player's own rules.
     */
    override fun hasNext(): Boolean = player.hasNext()

    override fun hasPrevious(): Boolean = player.hasPrevious()

    override fun previous() = player.playPrevious()

    override fun next() = player.playNext()
}
