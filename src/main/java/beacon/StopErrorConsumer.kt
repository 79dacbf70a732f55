package beacon

import android.util.Log

import com.galrefen.sdk.android.GalrefenSdk

import io.reactivex.rxjava3.functions.Consumer

/**
 * A shared object is enough because it keeps no state between failures.
 */
internal object StopErrorConsumer : Consumer<Throwable> {
  override fun accept(it: Throwable) {
    // Logs only: the session is over whether or not the last beacon reached the server.
    Log.d(GalrefenSdk.TAG, "Last beacon request failed: $it")
  }
}
