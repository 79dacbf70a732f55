/*
 * Converts a fetched adjacency playlist into a queue by delegating to the queue service, pairing
 * every playlist it maps with the content data captured at construction.
 */
package queue

import com.alletec.doris.entity.Queue
import com.alletec.doris.sdk.playback.internal.HttpResponse
import com.alletec.doris.sourceresolver.data.ContentData
import com.galrefen.sdk.android.queue.QueueServiceImpl

import io.reactivex.rxjava3.functions.Function

internal class PlaylistToQueueMapper(
    private val service: QueueServiceImpl,
    private val data: ContentData
): Function<HttpResponse.AdjacencyPlaylist, Queue> {
  override fun apply(playlist: HttpResponse.AdjacencyPlaylist): Queue {
    return service.mapPlaylistToQueue(playlist, data)
  }
}
