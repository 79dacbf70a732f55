/*
 * On each timer tick, builds a payload with the flag false and sends a heartbeat; a failed send
 * goes through BeaconRetryFunction with that same payload.
 */
package beacon

import com.alletec.doris.sdk.beacon.BeaconPayload
import com.alletec.doris.sdk.playback.internal.HttpResponse
import com.galrefen.sdk.android.beacon.BeaconServiceImpl

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

internal class HeartbeatTickFunction(private val service: BeaconServiceImpl): Function<Long, Observable<HttpResponse.Beacon>> {
  override fun apply(tick: Long): Observable<HttpResponse.Beacon> {
    val payload: BeaconPayload = service.createBeaconPayload(false)
    return service.sendHeartbeat(payload)
      .onErrorResumeNext(BeaconRetryFunction(service, payload))
  }
}
