/*
 * Wraps the collected items in a Queue, sets its head from replacedIndex and passes it, with the
 * content-id map, to the callback.
 */
package com.alletec.doris.chromecast.auth.messenger.handler

import com.alletec.doris.entity.Queue
import com.alletec.doris.entity.QueueItem
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

internal class CastQueueMessageHandlerGetPlaylistClosure1x1x5(
    val callback: (Queue, Map<String, String>) -> Unit,
    val queueItems: ArrayList<QueueItem>,
    val contentIdToQueueItemId: HashMap<String, String>,
    val replacedIndex: AtomicReference<Int?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val queue = Queue(queueItems)
        // Throws if replacedIndex is still null when this runs.
        queue.headIndex = replacedIndex.get()!!

        callback(queue, contentIdToQueueItemId)
    }
}
