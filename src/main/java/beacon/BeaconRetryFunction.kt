/*
 * Decides how a failed heartbeat stream continues: errors the service classifies as terminal are
 * emitted again, and any other error is replaced by the service's mock beacon response, built from
 * the same payload.
 */
package beacon

import com.alletec.doris.sdk.beacon.BeaconPayload
import com.alletec.doris.sdk.playback.internal.HttpResponse
import com.galrefen.sdk.android.beacon.BeaconServiceImpl

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

internal class BeaconRetryFunction(
    private val service: BeaconServiceImpl,
    private val payload: BeaconPayload
): Function<Throwable, Observable<HttpResponse.Beacon>> {
  fun handleError(it: Throwable): Observable<HttpResponse.Beacon> {
    return if (service.shouldTerminate(it)) {
      Observable.error(it)
    } else {
      // The mock response is built lazily, only when the fallback is subscribed.
      Observable.fromCallable { fetchMockBeacon(service, payload) }
    }
  }

  override fun apply(t: Throwable): Observable<HttpResponse.Beacon> {
    return handleError(t)
  }

  companion object {
    @JvmStatic
    fun fetchMockBeacon(
        service: BeaconServiceImpl, payload: BeaconPayload
    ) = service.mockBeaconResponse(payload)
  }
}
