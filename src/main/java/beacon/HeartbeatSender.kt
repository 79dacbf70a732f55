/*
 * Turns each incoming Boolean into a heartbeat request; the value itself is ignored and the
 * payload is always created with the flag true.
 */
package beacon

import com.alletec.doris.sdk.playback.internal.HttpResponse
import com.galrefen.sdk.android.beacon.BeaconServiceImpl

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

internal class HeartbeatSender(private val service: BeaconServiceImpl): Function<Boolean, Observable<HttpResponse.Beacon>> {
  override fun apply(it: Boolean): Observable<HttpResponse.Beacon> {
    return service.sendHeartbeat(service.createBeaconPayload(true))
  }
}
