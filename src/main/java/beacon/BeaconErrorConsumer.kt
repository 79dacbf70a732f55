/*
 * On any error from the observed stream, marks the beacon service's session as ended.
 */
package beacon

import com.galrefen.sdk.android.beacon.BeaconServiceImpl

import io.reactivex.rxjava3.functions.Consumer

internal class BeaconErrorConsumer(private val service: BeaconServiceImpl): Consumer<Throwable> {
  override fun accept(it: Throwable) {
    service.sessionEnded = true
  }
}
