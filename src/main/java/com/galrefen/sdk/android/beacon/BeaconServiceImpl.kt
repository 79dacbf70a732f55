/*
 * Reports playback to the playback service as a heartbeat session. start resets the shared fields,
 * takes a new session id and subscribes a timer pipeline. Each response reaches
 * BeaconUpdatesObserver, which writes the interval, progress and start state back into these
 * fields and pushes the next delay into the timer subject. update records the playhead, and
 * paused/playing decide whether a tick gets a local response or restarts the chain. stop disposes
 * the pipeline and runs a separate closing send, gated on sessionEnded by NotSkippedPredicate.
 */
package com.galrefen.sdk.android.beacon

import android.os.SystemClock
import android.util.Log
import beacon.BeaconErrorConsumer
import beacon.BeaconProgressMapper
import beacon.BeaconSentConsumer
import beacon.HeartbeatSender
import beacon.HeartbeatTickFunction
import beacon.LastBeaconLogger
import beacon.NotSkippedPredicate
import beacon.StopErrorConsumer
import beacon.TimerFunction
import com.alletec.doris.sdk.beacon.BeaconPayload
import com.alletec.doris.sdk.playback.ApiConfig
import com.alletec.doris.sdk.playback.AuthManager
import com.alletec.doris.sdk.playback.PlaybackService
import com.alletec.doris.sdk.playback.PlaybackServiceImpl
import com.alletec.doris.sdk.playback.internal.HttpResponse
import com.alletec.doris.service.BeaconService
import com.alletec.doris.sourceresolver.WatchContext
import com.galrefen.sdk.android.GalrefenSdk
import com.galrefen.sdk.android.utils.UuidProvider
import com.galrefen.sdk.android.utils.toBeaconWatchContextList
import com.galrefen.sdk.android.utils.toIntOrZero
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import retrofit2.HttpException

class BeaconServiceImpl internal constructor(
    authManager: AuthManager,
    private val apiConfig: ApiConfig
) : BeaconService {

    /**
     * Obtained once, at construction, from the API key and auth manager.
     */
    private val playbackService: PlaybackService =
        PlaybackServiceImpl.getInstance(apiConfig.apiKey, authManager)
    /**
     * Set by BeaconUpdatesObserver.onSubscribe, and disposed before every new heartbeat chain so
     * that this field tracks only one chain at a time.
     */
    internal var disposable: Disposable? = null
    var contentId: Int = 0
    var progress: Long = 0
    var startTimeMillis: Long = 0
    var isLive: Boolean = false
    var action: BeaconService.BeaconAction = BeaconService.BeaconAction.VOD
    var beaconContext: BeaconService.BeaconContext? = null
    var watchContextList: List<WatchContext>? = null
    var callback: BeaconService.ErrorCallback? = null
    var paused: Boolean = false
    /**
     * Becomes true only when a response with a status other than -1 arrives; local responses are
     * built with -1.
     */
    internal var heartbeatStarted = false
    var sessionEnded: Boolean = false
    /** The reported session's id, taken at start: the shared one moves on when the next item resolves. */
    private var sessionId: String = ""
    /**
     * In seconds: it is multiplied by 1000 wherever it is compared or used as a delay. It stays 30
     * until a response supplies another value.
     */
    var heartbeatInterval: Int = 30
    /**
     * Starts at -1, so no progress value in seconds matches it before the first response.
     */
    var lastProgress: Int = -1
    var lastHeartbeatTime: Long = -Long.MAX_VALUE

    // The first beacon of a session is marked FIRST, the closing one LAST
    internal fun createBeaconPayload(isLast: Boolean): BeaconPayload {
        // Progress is sent in whole seconds, e.g. 95_500 ms becomes 95, and is null for live
        // streams. The marker is LAST when closing, null once a real heartbeat has arrived, and
        // otherwise FIRST. The context defaults to STANDARD.
        return BeaconPayload(
            action.value,
            startTimeMillis,
            contentId,
            sessionId,
            if (!isLive) TimeUnit.MILLISECONDS.toSeconds(progress).toInt() else null,
            if (isLast) "LAST" else if (heartbeatStarted) null else "FIRST",
            (beaconContext ?: BeaconService.BeaconContext.STANDARD).value,
            watchContextList?.toBeaconWatchContextList()
        )
    }

    internal fun mockBeaconResponse(payload: BeaconPayload): HttpResponse.Beacon {
        // The -1 status keeps the observer from treating this as a real heartbeat. The current
        // interval is echoed back, so the timer keeps its period.
        return HttpResponse.Beacon(-1, heartbeatInterval).setProgress(payload.progress)
    }

    internal fun sendHeartbeat(payload: BeaconPayload): Observable<HttpResponse.Beacon> {
        // While paused, live streams and unchanged progress get a local response instead of a request
        if (paused && (isLive || lastProgress == payload.progress)) {
            return Observable.just(mockBeaconResponse(payload))
        }
        return playbackService.heartbeat(payload, apiConfig.realm, apiConfig.env)
            .map(BeaconProgressMapper(payload))
    }

    /**
     * True only for HTTP 401, 403 or 409. Every other error, HTTP or not, gives false.
     */
    internal fun shouldTerminate(e: Throwable): Boolean {
        if (e is HttpException) {
            return listOf(401, 403, 409).contains(e.code())
        }
        return false
    }

    /**
     * Only sets the flag. The running chain continues, and sendHeartbeat answers locally while the
     * flag is set.
     */
    override fun paused() {
        paused = true
    }

    override fun playing() {
        paused = false

        val timeSinceLastHeartbeat = SystemClock.elapsedRealtime() - lastHeartbeatTime
        // Restarts only for a started, unended session that has gone more than one interval
        // without a real heartbeat. For example, with a 30 s interval and the last heartbeat 45 s
        // ago, 45000 > 30000, so the chain restarts at once.
        if (!heartbeatStarted || sessionEnded || timeSinceLastHeartbeat <= heartbeatInterval * 1000) {
            return
        }

        disposable?.dispose()

        // Seeded with 0, the first value switchMap receives. Each later value from the observer
        // makes switchMap drop the previous timer.
        val timerSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
        timerSubject
            .switchMap(TimerFunction)
            .flatMap(HeartbeatTickFunction(this))
            .doOnError(BeaconErrorConsumer(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(BeaconUpdatesObserver(this, timerSubject))
    }

    override fun start(
        contentId: String,
        isLive: Boolean,
        playWhenReady: Boolean,
        actionType: BeaconService.BeaconAction,
        beaconContext: BeaconService.BeaconContext?,
        watchContextList: List<WatchContext>?,
        callback: BeaconService.ErrorCallback
    ) {
        // The previous chain is disposed before the fields are reset, so it cannot report against
        // the new session's state.
        disposable?.dispose()
        // Cleared so that the new session's first payload is marked FIRST.
        heartbeatStarted = false
        sessionEnded = false
        this.callback = callback
        this.isLive = isLive
        this.action = actionType
        paused = !playWhenReady
        this.contentId = contentId.toIntOrZero()
        // A fresh id is taken for every start.
        sessionId = UuidProvider.uuid
        startTimeMillis = System.currentTimeMillis()
        this.beaconContext = beaconContext
        this.watchContextList = watchContextList

        Log.d(GalrefenSdk.TAG, "Start beacon reporting.")

        val timerSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
        timerSubject
            .switchMap(TimerFunction)
            .flatMap(HeartbeatTickFunction(this))
            .doOnError(BeaconErrorConsumer(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(BeaconUpdatesObserver(this, timerSubject))
    }

    override fun stop() {
        Log.d(GalrefenSdk.TAG, "Beacon reporting stopped.")
        disposable?.dispose()
        // Cleared before the closing send, because sendHeartbeat answers locally while paused.
        paused = false

        // This subscription is not stored in disposable, so a following start does not cancel the
        // closing send.
        Observable.just(sessionEnded)
            .filter(NotSkippedPredicate)
            .flatMap(HeartbeatSender(this))
            .doOnNext(BeaconSentConsumer(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(LastBeaconLogger, StopErrorConsumer)
    }

    override fun update(progress: Long) {
        // Stored in milliseconds and read only when the next payload is built.
        this.progress = progress
    }
}
