package beacon

import com.alletec.doris.sdk.playback.internal.HttpResponse
import com.galrefen.sdk.android.beacon.BeaconServiceImpl

import io.reactivex.rxjava3.functions.Consumer

internal class BeaconSentConsumer(private val service: BeaconServiceImpl): Consumer<HttpResponse.Beacon> {
  /** The stopped session's start: its LAST may be answered after the next item's start. */
  private val startTimeMillis = service.startTimeMillis

  override fun accept(it: HttpResponse.Beacon) {
    // Any beacon response marks the stopped session as ended, whatever its contents; a later session stays open.
    if (service.startTimeMillis == startTimeMillis) service.sessionEnded = true
  }
}
