/*
 * Consumes heartbeat responses from BeaconServiceImpl's pipeline. It writes the interval, progress
 * and start state back into the service and pushes the next timer delay into the shared subject.
 * On error it stops reporting and maps the HTTP status to a BeaconError for the service's
 * callback.
 */
package com.galrefen.sdk.android.beacon

import android.os.SystemClock
import android.util.Log
import com.alletec.doris.sdk.playback.internal.HttpResponse
import com.alletec.doris.service.BeaconService
import com.galrefen.sdk.android.GalrefenSdk
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.net.HttpURLConnection
import retrofit2.HttpException

class BeaconUpdatesObserver internal constructor(
    private val impl: BeaconServiceImpl,
    timerSubject: BehaviorSubject<Int>
) : Observer<HttpResponse.Beacon> {

    private val subject: BehaviorSubject<Int> = timerSubject

    override fun onSubscribe(d: Disposable) {
        // Kept on the service so that start, playing and stop can dispose this chain.
        impl.disposable = d
    }

    override fun onNext(response: HttpResponse.Beacon) {
        impl.heartbeatInterval = response.heartbeatInterval
        // The delay goes in milliseconds, e.g. an interval of 30 pushes 30000 and switchMap starts
        // a new timer.
        subject.onNext(impl.heartbeatInterval * 1000)

        // Local responses carry -1, so only real ones start the session and reset the time since
        // the last heartbeat.
        if (response.status != -1) {
            impl.heartbeatStarted = true
            impl.lastHeartbeatTime = SystemClock.elapsedRealtime()
        }

        impl.lastProgress = response.progress
    }

    override fun onError(e: Throwable) {
        // Stops first, which disposes the chain and runs the closing send. The callback fires
        // afterwards.
        impl.stop()
        Log.d(GalrefenSdk.TAG, "Beacon error: $e")
        // 403 maps to GEO_RESTRICTED, 401 to ACCESS_FORBIDDEN and 409 to CONFLICT_ANOTHER_SESSION.
        // Any other status, or a non-HTTP error, stays UNKNOWN.
        var error: BeaconService.BeaconError = BeaconService.BeaconError.UNKNOWN
        if (e is HttpException) {
            when (e.code()) {
                HttpURLConnection.HTTP_FORBIDDEN -> error = BeaconService.BeaconError.GEO_RESTRICTED
                HttpURLConnection.HTTP_UNAUTHORIZED -> error = BeaconService.BeaconError.ACCESS_FORBIDDEN
                HttpURLConnection.HTTP_CONFLICT -> error =
                    BeaconService.BeaconError.CONFLICT_ANOTHER_SESSION
            }
        }

        impl.callback?.onFatalError(error)
    }

    override fun onComplete() {
    }
}
