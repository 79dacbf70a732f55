/*
 * Requests a cast one-time password for a caller. The auth manager's token stream is flat-mapped
 * through OtpFetchFunction, which receives this instance. The outcome reaches the caller's
 * OtpResult through either a resolved consumer or an error consumer.
 */
package com.galrefen.sdk.android.chromecast

import chromecast.OtpErrorConsumer
import chromecast.OtpFetchFunction
import chromecast.OtpResolvedConsumer
import com.alletec.doris.chromecast.auth.CastAuthManager
import com.alletec.doris.sdk.playback.ApiConfig
import com.alletec.doris.sdk.playback.AuthManager
import com.alletec.doris.sdk.playback.PlaybackService
import com.alletec.doris.sdk.playback.PlaybackServiceImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

internal class CastAuthManagerImpl(
    private val authManager: AuthManager,
    internal val apiConfig: ApiConfig
) : CastAuthManager {

    internal val playbackService: PlaybackService = PlaybackServiceImpl.getInstance(
        apiConfig.apiKey,
        authManager
    )
    private val disposables = CompositeDisposable()

    override fun getCastOtp(result: CastAuthManager.OtpResult) {
        // Each call adds its own subscription to the shared composite. The
        // subscribeOn(Schedulers.io()) call puts the upstream work on the IO scheduler, and
        // observeOn sends both consumers to the Android main thread.
        disposables.add(
            this.authManager.authAndRefreshToken
                .flatMap(OtpFetchFunction(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(OtpResolvedConsumer(result), OtpErrorConsumer(result))
        )
    }
}
