package beacon

import com.alletec.doris.sdk.playback.internal.HttpResponse
import com.galrefen.sdk.android.beacon.BeaconServiceImpl

import io.reactivex.rxjava3.functions.Consumer

internal class BeaconSentConsumer(private val service: BeaconServiceImpl): Consumer<HttpResponse.Beacon> {
  override fun accept(it: HttpResponse.Beacon) {
    // Any beacon response marks the session as ended, whatever its contents.
    service.sessionEnded = true
  }
}
