/*
 * Copies the payload's progress, captured at construction, onto each beacon response passing
 * through a stream, returning the result of setProgress.
 */
package beacon

import com.alletec.doris.sdk.beacon.BeaconPayload
import com.alletec.doris.sdk.playback.internal.HttpResponse

import io.reactivex.rxjava3.functions.Function

internal class BeaconProgressMapper(private val payload: BeaconPayload) :
  Function<HttpResponse.Beacon, HttpResponse.Beacon> {
  override fun apply(beacon: HttpResponse.Beacon): HttpResponse.Beacon =
    beacon.setProgress(payload.progress)
}
