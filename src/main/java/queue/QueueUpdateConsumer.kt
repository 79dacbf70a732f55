/*
 * Stores each new queue on the queue service, then, only if a player output is set, reports it as
 * a playlist-changed event.
 */
package queue

import com.alletec.doris.entity.DorisPlayerEvent
import com.alletec.doris.entity.Queue
import com.galrefen.sdk.android.queue.QueueServiceImpl

import io.reactivex.rxjava3.functions.Consumer

internal class QueueUpdateConsumer(private val service: QueueServiceImpl): Consumer<Queue> {
  override fun accept(queue: Queue) {
    service.queue = queue
    service.playerOutput?.let { output ->
      output.onPlayerEvent(DorisPlayerEvent.PlaylistChanged(queue))
    }
  }
}
