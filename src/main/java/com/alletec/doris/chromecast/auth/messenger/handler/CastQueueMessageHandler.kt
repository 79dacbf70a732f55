/*
 * Fetches the Cast receiver's media queue over the queue namespace and hands it to a callback on
 * the main thread. startListening stores the session and registers the shared AsyncMessageHandler
 * for that namespace. getPlaylist then uses the same session and handler to request the item ids,
 * then the item details in chunks, and merges in the item that is playing now. stopListening
 * removes the callbacks and cancels any running fetch; without a stored session, getPlaylist does
 * nothing and never calls its callback.
 */
package com.alletec.doris.chromecast.auth.messenger.handler

import android.util.Log
import com.alletec.doris.chromecast.auth.messenger.handler.base.AsyncMessageHandler
import com.alletec.doris.chromecast.auth.messenger.handler.base.CastMessageListener
import com.alletec.doris.chromecast.auth.messenger.message.MessageNamespace
import com.alletec.doris.chromecast.auth.messenger.message.MessageType
import com.alletec.doris.entity.Queue
import com.alletec.doris.entity.QueueItem
import com.alletec.doris.utils.toIntList
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastSession
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Only one fetch job is kept, so a new getPlaylist call overwrites coroutineJob, and stopListening
 * then cancels only the latest one.
 */
class CastQueueMessageHandler : CastMessageListener {

    companion object {
        /**
         * Caps how many ids go into one QueueItems request; for example, 45 ids give requests of
         * 20, 20 and 5.
         */
        const val CHUNK_SIZE = 20

        const val TAG = "CastQueueMessageHandler"
    }

    private var castSession: CastSession? = null
    private var coroutineJob: Job? = null
    private var messageHandler = AsyncMessageHandler()

    override fun startListening(castSession: CastSession?) {
        // Clears callbacks on both the old stored session and the new one, and cancels any fetch,
        // so the handler is never registered twice.
        stopListening(castSession)

        try {
            this.castSession = castSession
            castSession?.setMessageReceivedCallbacks(
                MessageNamespace.Queue.rawValue,
                messageHandler,
            )
        } catch (e: Exception) {
            Log.e(TAG, "Start queue listener error.", e)
        }
    }

    override fun stopListening(castSession: CastSession?) {
        try {
            this.castSession?.removeMessageReceivedCallbacks(MessageNamespace.Queue.rawValue)
            castSession?.removeMessageReceivedCallbacks(MessageNamespace.Queue.rawValue)
            coroutineJob?.cancel()
        } catch (e: Exception) {
            Log.e(TAG, "Stop queue listener error.", e)
        }
    }

    fun getPlaylist(callback: (Queue, Map<String, String>) -> Unit) {
        // Reads the playing item on the caller's thread, before the IO coroutine starts.
        val currentItem = getCurrentItem()
        castSession?.let { session ->
            coroutineJob = CoroutineScope(Dispatchers.IO).launch {
                try {
                    val itemIdsResponse = messageHandler.request(
                        castSession = session,
                        namespace = MessageNamespace.Queue,
                        type = MessageType.QueueItemIds,
                    )

                    val itemIds = itemIdsResponse.optJSONArray("itemIds")?.toIntList()

                    // A reply without an "itemIds" array gives an empty queue, while a thrown
                    // error only reaches the catch below and the callback is never called.
                    if (itemIds == null) {
                        Log.e(TAG, "Error getting queue item ids")

                        withContext(Dispatchers.Main) {
                            callback(Queue.EMPTY, mapOf())
                        }

                        return@launch
                    }

                    val queue = arrayListOf<QueueItem>()
                    val queueItemIdsMap = hashMapOf<String, String>()

                    itemIds.chunked(CHUNK_SIZE).forEach { chunk ->
                        val itemsResponse = messageHandler.request(
                            castSession = session,
                            namespace = MessageNamespace.Queue,
                            type = MessageType.QueueItems,
                            payload = JSONObject()
                                .put("itemIds", JSONArray(chunk))
                        )

                        itemsResponse
                            .optJSONArray("items")
                            ?.let { array ->
                                for (i in 0 until array.length()) {
                                    val item = array.getJSONObject(i)
                                    val queueItem = QueueItem.from(item)
                                    // The raw receiver "itemId" is kept apart from the QueueItem
                                    // id, so the map links each parsed id to the receiver's own
                                    // id; objects that QueueItem.from rejects are skipped.
                                    val itemId = item.optString("itemId")

                                    queueItem?.id?.let { id ->
                                        queueItemIdsMap[id] = itemId
                                    }

                                    queueItem?.let { queue.add(queueItem) }
                                }
                            }
                    }

                    // A queue holding only the item that is already playing is reported as empty.
                    if (queue.size == 1 && queue[0].id == currentItem?.id) {
                        withContext(Dispatchers.Main) {
                            callback(Queue.EMPTY, mapOf())
                        }
                        return@launch
                    }

                    // Stays 0 when the playing item is not found in the queue.
                    val currentItemIndex = AtomicReference<Int?>(0)

                    // Swaps in the richer playing item; for example, with ids [a, b, c] and b
                    // playing, queue[1] becomes the current item and the index becomes 1, and with
                    // duplicate ids the last match wins.
                    if (currentItem != null) {
                        (0..<queue.size).forEach { i ->
                            if (queue[i].id == currentItem.id) {
                                queue[i] = currentItem
                                currentItemIndex.set(i)
                            }
                        }
                    }

                    withContext(
                        Dispatchers.Main,
                        CastQueueMessageHandlerGetPlaylistClosure1x1x5(
                            callback,
                            queue,
                            queueItemIdsMap,
                            currentItemIndex,
                        ),
                    )
                } catch (e: Exception) {
                    Log.e(TAG, "Error getting queue items", e)
                }
            }
        }
    }

    /**
     * Returns null only when there is no session; otherwise the id may be null and the title and
     * poster default to empty strings.
     */
    private fun getCurrentItem(): QueueItem? {
        val session = castSession ?: return null

        val id = session.remoteMediaClient
            ?.mediaStatus
            ?.mediaInfo
            ?.contentId

        val mediaMetadata = session.remoteMediaClient
            ?.mediaStatus
            ?.mediaInfo
            ?.metadata

        val title = mediaMetadata
            ?.getString(MediaMetadata.KEY_TITLE) ?: ""

        val posterUrl = mediaMetadata
            ?.getString("posterUrl") ?: ""

        val duration = session.remoteMediaClient
                ?.mediaStatus
                ?.mediaInfo
                ?.streamDuration
            ?: 0L

        // The Cast stream duration is in milliseconds, so dividing by 1000 gives whole seconds,
        // for example 90500 becomes 90, and a missing duration gives 0.
        return QueueItem(
            id = id,
            thumbnailUrl = posterUrl,
            title = title,
            duration = duration / 1000,
        )
    }
}
