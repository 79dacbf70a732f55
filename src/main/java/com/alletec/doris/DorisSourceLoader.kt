/*
 * Turns a ResolvableSource into playable content and hands it to the local, audio or cast player,
 * depending on playback mode. load cancels any pending work, resolves content on the io scheduler
 * (also fetching cast custom data in cast mode) and handles the result on the main thread.
 * handleResolvedContent either loads at once or starts a timer until the metadata's scheduledAt
 * time, and re-runs load when the timer fires if no source was resolved yet. loadAndPlay chooses
 * the player and reports through onLoaded whether background playback was set up. Two disposables
 * hold the pending resolve and the pending timer, and cancel disposes both.
 */
package com.alletec.doris

import android.content.Context
import android.util.Log
import com.alletec.doris.chromecast.customdata.CastCustomData
import com.alletec.doris.entity.SourceBuilder
import com.alletec.doris.service.QueueService
import com.alletec.doris.sourceresolver.ResolvableSource
import com.alletec.doris.sourceresolver.SourceResolver
import com.alletec.doris.sourceresolver.data.ContentData
import com.alletec.doris.sourceresolver.data.ContentMetadata
import com.alletec.doris.utils.PermissionUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class DorisSourceLoader(
    private val context: Context,
    private val localPlayer: SimpleDorisPlayer,
    private val castPlayer: SimpleDorisPlayer,
    private val audioPlayer: SimpleDorisPlayer,
    internal val sourceResolver: SourceResolver,
    private val queueService: QueueService,
) : SourceLoader {

    /**
     * Subscription for the current resolve request; isLoading reports true while it exists and is
     * not disposed, and false before any load.
     */
    private var sourceDisposable: Disposable? = null
    /**
     * Timer subscription for content scheduled in the future; isLoading does not look at it.
     */
    private var delayedSourceDisposable: Disposable? = null
    fun isLoading(): Boolean = sourceDisposable?.isDisposed?.not() ?: false

    override fun load(
        playbackMode: DorisMultiPlayer.PlaybackMode,
        resolvableSource: ResolvableSource,
        autoPlay: Boolean,
        listener: SourceResolver.Result?,
        onLoaded: ((Boolean) -> Unit)
    ) {
        // Disposing first stops an earlier resolve or scheduled timer from loading an older source
        // into a player after this request starts.
        cancel()

        // create the request
        val request = sourceResolver.resolveSource(resolvableSource)
            .subscribeOn(Schedulers.io())
            .flatMap { contentData ->
                // if we are in casting mode we need to retrieve the custom data if not simply return content data
                if (playbackMode == DorisMultiPlayer.PlaybackMode.cast)
                    // In cast mode the content is paired with its cast custom data; other modes
                    // pair it with null, so the subscriber can destructure both cases the same
                    // way.
                    sourceResolver.resolveCastCustomData(resolvableSource)
                        .map {
                            Pair(contentData, it)
                        }
                else
                    Observable.just(Pair(contentData, null))
            }
            .observeOn(AndroidSchedulers.mainThread())

        // subscribe to the request
        sourceDisposable = request
            .subscribe({
                val (contentData, castCustomData) = it
                listener?.onResolved(contentData)
                handleResolvedContent(
                    playbackMode,
                    resolvableSource,
                    autoPlay,
                    contentData,
                    castCustomData,
                    listener,
                    onLoaded
                )
            }, {
                // Errors from resolving content or cast custom data only reach the listener;
                // onLoaded is not called.
                listener?.onError(it)
            })
    }

    private fun handleResolvedContent(
        playbackMode: DorisMultiPlayer.PlaybackMode,
        resolvableSource: ResolvableSource,
        autoPlay: Boolean,
        contentData: ContentData,
        castCustomData: CastCustomData?,
        listener: SourceResolver.Result?,
        onLoaded: ((Boolean) -> Unit)
    ) {
        val playSource = contentData.source
        val contentMetadata = contentData.metadata

        // Background playback needs audio-only content and the foreground service permission; this
        // flag later picks the audio player in local mode.
        val shouldPlayWhileInBackground =
            contentMetadata.isAudioOnly && PermissionUtils.hasForegroundServicePermission(context)

        // check for scheduling
        val now = System.currentTimeMillis()
        // Example: with scheduledAt 5000 ms after now, the timer waits 5000 ms; a scheduledAt
        // equal to now or earlier loads straight away.
        if (contentMetadata.scheduledAt > now) {
            // set source delay
            val delay = contentMetadata.scheduledAt - now
            if (playSource != null) { // keep the source data to avoid resolving it again
                delayedSourceDisposable = Observable.timer(delay, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        loadAndPlay(
                            playbackMode,
                            resolvableSource,
                            autoPlay,
                            contentData,
                            castCustomData,
                            shouldPlayWhileInBackground,
                            listener,
                            onLoaded
                        )
                    }
            } else {    // no source so we need to call the load method again
                delayedSourceDisposable = Observable.timer(delay, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Re-running load calls cancel, which disposes this same timer, then
                        // resolves the source again, so listener.onResolved fires a second time.
                        load(playbackMode, resolvableSource, autoPlay, listener, onLoaded)
                    }
            }
        } else {
            loadAndPlay(
                playbackMode,
                resolvableSource,
                autoPlay,
                contentData,
                castCustomData,
                shouldPlayWhileInBackground,
                listener,
                onLoaded
            )
        }
    }

    private fun loadAndPlay(
        playbackMode: DorisMultiPlayer.PlaybackMode,
        resolvableSource: ResolvableSource,
        autoPlay: Boolean,
        contentData: ContentData,
        castCustomData: CastCustomData?,
        shouldPlayWhileInBackground: Boolean,
        listener: SourceResolver.Result?,
        onLoaded: (Boolean) -> Unit
    ) {
        val playSource = contentData.source
        // A missing source is reported to the listener, and onLoaded is skipped.
        if (playSource == null) {
            listener?.onError(IllegalStateException("Source is null"))
            return
        }
        // autoPlay becomes the source's play-when-ready setting.
        val source = SourceBuilder(playSource).setShouldPlayWhenReady(autoPlay).build()
        val contentMetadata = contentData.metadata
        when (playbackMode) {
            DorisMultiPlayer.PlaybackMode.local -> {
                if (shouldPlayWhileInBackground) {
                    Log.d(TAG, "Loading source on the audio player")
                    audioPlayer.load(source, ContentMetadata.toBundle(contentMetadata))
                } else {
                    Log.d(TAG, "Loading source on the local player")
                    localPlayer.load(source)
                }
                // update the queue items
                queueService.updateQueue(resolvableSource, contentData)
            }
            DorisMultiPlayer.PlaybackMode.cast -> {
                Log.d(TAG, "Loading source on the cast player")
                castPlayer.load(source, CastCustomData.toBundle(castCustomData))
            }
        }

        // Indicate to the MultiPlayer if the source has been set up for background listening
        onLoaded(shouldPlayWhileInBackground)
    }

    /**
     * Can be called repeatedly or before any load: null subscriptions are skipped, and disposing
     * one twice has no effect in RxJava.
     */
    override fun cancel() {
        sourceDisposable?.dispose()
        delayedSourceDisposable?.dispose()
    }

    companion object {
        val TAG = "DorisSourceLoader"
    }
}
