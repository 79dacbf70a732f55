/*
 * Stateless consumer that writes a debug log line under the SDK tag for each beacon response it
 * receives.
 */
package beacon

import android.util.Log

import com.alletec.doris.sdk.playback.internal.HttpResponse
import com.galrefen.sdk.android.GalrefenSdk

import io.reactivex.rxjava3.functions.Consumer

internal object LastBeaconLogger : Consumer<HttpResponse.Beacon> {
  override fun accept(it: HttpResponse.Beacon) {
    Log.d(GalrefenSdk.TAG, "Last beacon request was sent.")
  }
}
