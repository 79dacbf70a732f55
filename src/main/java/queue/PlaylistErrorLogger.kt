/*
 * Logs a playlist fetch failure at error level under the queue service tag, including the stack
 * trace.
 */
package queue

import android.util.Log

import com.galrefen.sdk.android.queue.QueueServiceImpl

import io.reactivex.rxjava3.functions.Consumer

internal object PlaylistErrorLogger : Consumer<Throwable> {
  override fun accept(ex: Throwable) {
    Log.e(QueueServiceImpl.TAG, "Exception while fetching playlist", ex)
  }
}
