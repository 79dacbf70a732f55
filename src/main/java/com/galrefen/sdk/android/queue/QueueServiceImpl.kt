/*
 * Keeps the player's queue built from a playlist of videos around the current content, and turns
 * queue entries into sources the player can load next, previous or by id. updateQueue is the entry
 * point: it records the current source, then either fetches a new playlist when the head nears a
 * page edge or moves the head within the present queue and emits PlaylistChanged to playerOutput.
 * mapPlaylistToQueue turns a fetched playlist into a Queue with the current content as head. The
 * navigation getters all read queue.headIndex, and release disposes any fetch still pending.
 */
package com.galrefen.sdk.android.queue

import com.alletec.doris.DorisPlayerOutput
import com.alletec.doris.entity.DorisPlayerEvent
import com.alletec.doris.entity.Queue
import com.alletec.doris.entity.QueueItem
import com.alletec.doris.sdk.playback.ApiConfig
import com.alletec.doris.sdk.playback.AuthManager
import com.alletec.doris.sdk.playback.PlaybackService
import com.alletec.doris.sdk.playback.PlaybackServiceImpl
import com.alletec.doris.sdk.playback.internal.HttpResponse
import com.alletec.doris.service.QueueService
import com.alletec.doris.sourceresolver.ResolvableSource
import com.alletec.doris.sourceresolver.WatchContext
import com.alletec.doris.sourceresolver.data.ContentData

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import queue.PlaylistErrorLogger
import queue.QueueUpdateConsumer

class QueueServiceImpl (authManager: AuthManager, private val apiConfig: ApiConfig, private var autoPlayEnabled: Boolean = true): QueueService {
    companion object {
        internal val TAG = QueueServiceImpl::class.java.simpleName
    }

    /**
     * Set only by updateQueue; the next, previous and by-id sources are built by copying it with a
     * new id, so they are null until updateQueue has accepted a source.
     */
    private var currentSource: ResolvableSource? = null
    internal var playerOutput: DorisPlayerOutput? = null
    private val playbackService: PlaybackService = PlaybackServiceImpl.getInstance(apiConfig.apiKey, authManager)

    private val disposables: CompositeDisposable = CompositeDisposable()

    override var queue: Queue = Queue.EMPTY

    /**
     * Returns Queue.EMPTY for a null playlist. Unavailable videos are dropped and missing fields
     * get defaults. Example: five preceding videos with two unavailable give three items, so the
     * current content lands at index 3 and hasPrevPage is still true.
     */
    internal fun mapPlaylistToQueue(playlist: HttpResponse.AdjacencyPlaylist?, data: ContentData): Queue {
        if (playlist == null) {
            return Queue.EMPTY
        }
        val items = ArrayList<QueueItem>()
        playlist.precedingVods?.let { vods ->
            items.addAll(vods.filter { it.isAvailable() }.map { content ->
                QueueItem(
                    content.id.toString(),
                    content.thumbnailUrl ?: "",
                    content.streamType ?: "VOD",
                    content.title ?: "",
                    content.duration
                )
            })
        }
        // The current item comes from the resolved content data, not the playlist, and its
        // duration is turned from milliseconds into whole seconds.
        items.add(
            QueueItem(
                data.metadata.id,
                data.metadata.thumbnailUrl,
                if (data.metadata.isLive) "LIVE" else "VOD",
                data.metadata.title,
                data.metadata.durationMs / 1000
            )
        )
        // the current content sits right after the preceding items
        val headIndex = items.size - 1
        playlist.followingVods?.let { vods ->
            items.addAll(vods.filter { it.isAvailable() }.map { content ->
                QueueItem(
                    content.id.toString(),
                    content.thumbnailUrl ?: "",
                    content.streamType ?: "VOD",
                    content.title ?: "",
                    content.duration
                )
            })
        }
        // a full page on either side means more items may exist beyond it
        val hasPrevPage = (playlist.precedingVods?.count() ?: 0) >= 5
        // The page check counts every returned item, available or not, so a page of five with one
        // unavailable entry still reports a further page.
        val hasNextPage = (playlist.followingVods?.count() ?: 0) >= 5
        return Queue(items, headIndex, hasNextPage, hasPrevPage)
    }

    override fun updateQueue(
        resolvableSource: ResolvableSource,
        currentContentData: ContentData
    ) {
        // A watch context is needed to ask for adjacent videos; without one, or when its id is
        // empty, the queue is left as it is and only re-announced.
        if (resolvableSource.watchContext != null && resolvableSource.watchContext?.id?.isEmpty() != true) {
            currentSource = resolvableSource

            // Holds this queue object, so the head update below changes the same Queue that the
            // event sends.
            val queue = queue
            var currIndex = -1
            queue.let {
                for ((index, item) in it.items.withIndex()) {
                    if (currentSource?.id == item.id) {
                        currIndex = index
                        break
                    }
                }

                // Fetches when the source is within three places of either end and another page
                // exists there. Example: with 11 items, index 8 meets 8 >= 11 - 3. A source not in
                // the queue gives -1, which also counts as near the start.
                if ((currIndex <= 2 && it.hasPrevPage) || (currIndex >= it.items.size - 3 && it.hasNextPage))
                {
                    // The page size of 5 asked for here matches the count of 5 that
                    // mapPlaylistToQueue uses to set hasPrevPage and hasNextPage. Mapping runs on
                    // the io scheduler and the result reaches QueueUpdateConsumer on the main
                    // thread.
                    disposables.add(
                        playbackService.fetchPlaylistAdjacentTo(
                            resolvableSource?.id,
                            resolvableSource.watchContext?.type?.rawValue,
                            resolvableSource.watchContext?.id,
                            resolvableSource.watchContext.let { context -> if (context is WatchContext.WatchlistContext) context.ownerExternalId else "" },
                            5,
                            apiConfig.realm,
                            apiConfig.env
                        )
                            .map { playlist -> mapPlaylistToQueue(playlist, currentContentData) }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                QueueUpdateConsumer(this),
                                PlaylistErrorLogger
                            )
                    )
                } else {
                    // Stays -1 when the source id is not in the queue; then currentItem is null,
                    // hasPrev is false and hasNext is true for any queue that is not empty.
                    var index = -1
                    currentSource?.let { resolvableSource ->
                        it.items.withIndex().firstOrNull { it.value.id == resolvableSource.id }?.let {
                            index= it.index
                        }
                    }
                    queue.headIndex = index
                    playerOutput?.onPlayerEvent(DorisPlayerEvent.PlaylistChanged(this.queue))
                }
            }

        } else {
            playerOutput?.onPlayerEvent(DorisPlayerEvent.PlaylistChanged(this.queue))
        }
    }

    override fun setDorisPlayerOutput(output: DorisPlayerOutput?) {
        playerOutput = output
    }

    override var isAutoPlayEnabled: Boolean
        get() = autoPlayEnabled
        set(enabled) {
            this.autoPlayEnabled = enabled
        }

    /**
     * The bounds check makes a head of -1, or a head past the end after the queue shrank, give
     * null instead of throwing.
     */
    override val currentItem: QueueItem? get() {
        if (queue.headIndex>=0 && queue.headIndex < queue.items.size) {
            return queue.items[queue.headIndex]
        }
        return null
    }

    override fun hasNext(): Boolean {
        // Example: with 4 items, a head of 2 gives true and a head of 3 gives false.
        return queue.headIndex < queue.items.size - 1
    }

    override fun hasPrev(): Boolean {
        return queue.headIndex > 0
    }

    override fun clearQueue() {
        queue = Queue.EMPTY
    }

    /**
     * Returns null when the id is not in the queue or no source has been recorded yet; the new
     * source keeps the other settings of the current source.
     */
    override fun getResolvableSourceForId(id: String) : ResolvableSource? {
        val queueItem = queue.items.firstOrNull { item ->
            item.id == id
        } ?: return null
        return currentSource?.let {
            ResolvableSource.Builder(it)
                .setId(queueItem.id)
                .setStartFrom(0L) // start the video from beginning
                .build()
        }
    }


    override val nextResolvableSource: ResolvableSource? get() {
        // Copied to a local so the null check still holds while the builder uses it.
        val source = currentSource
        if (source != null && hasNext()) {
            val queueItem = queue.items[queue.headIndex + 1]
            return ResolvableSource.Builder(
                source
            )
                .setId(queueItem.id)
                .setStartFrom(0L)
                .build()
        }
        return null
    }

    /**
     * Uses the default from QueueService instead of building a source from the queue.
     */
    override val currentResolvableSource: ResolvableSource?
        get() = super.currentResolvableSource

    override val previousResolvableSource: ResolvableSource? get() {
        val source = currentSource
        if (source != null && hasPrev()) {
            val queueItem = queue.items[queue.headIndex - 1]
            return ResolvableSource.Builder(
                source
            )
                .setId(queueItem.id)
                .setStartFrom(0L) // start the video from beginning
                .build()
        }
        return null
    }

    override fun release() {
        // After this, a CompositeDisposable disposes at once any fetch that updateQueue adds, so
        // no further queue updates arrive.
        disposables.dispose()
    }

}
