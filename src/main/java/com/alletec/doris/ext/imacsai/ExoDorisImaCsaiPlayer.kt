/*
 * Adds client-side ad insertion to the base player through an IMA ads loader. When a source's
 * media item carries an ads configuration, initializeMuxStats replaces any existing loader with a
 * new one bound to the current player. buildMediaSourceFactory gives the factory a lambda that
 * reads the adsLoader field, so the factory gets whichever loader is current when it asks. One
 * listener handles ad events and errors, wrapped by a Mux plugin adapter when one exists.
 */
package com.alletec.doris.ext.imacsai

import android.content.Context
import android.view.SurfaceView

import androidx.annotation.OptIn
import androidx.media3.common.AdViewProvider
import androidx.media3.common.util.Clock
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.CmcdConfiguration

import com.alletec.doris.ExoDoris
import com.alletec.doris.beacon.BeaconManager
import com.alletec.doris.datasaver.PlaybackQuality
import com.alletec.doris.entity.Source
import com.alletec.doris.entity.TracksPolicy
import com.alletec.doris.plugin.Plugin
import com.alletec.doris.source.DorisMediaSourceFactory

import okhttp3.Interceptor

class ExoDorisImaCsaiPlayer(
    context: Context,
    playWhenReady: Boolean,
    userAgent: String,
    loadBufferMs: Int,
    httpTimeoutMs: Long,
    forwardIncrementMs: Long,
    rewindIncrementMs: Long,
    enableManifestScte35: Boolean,
    audioVolume: Float,
    playbackQuality: PlaybackQuality?,
    plugins: List<Plugin>?,
    surfaceView: SurfaceView?,
    trackParameters: DefaultTrackSelector.Parameters?,
    renderersFactory: RenderersFactory?,
    clock: Clock?,
    interceptor: Interceptor?,
    cmcdConfigurationFactory: CmcdConfiguration.Factory?,
    tracksPolicy: TracksPolicy?,
    private val adViewProvider: AdViewProvider,
    beaconManager: BeaconManager?

) : ExoDoris(
    context, playWhenReady, userAgent,
    loadBufferMs, httpTimeoutMs, forwardIncrementMs, rewindIncrementMs, enableManifestScte35,
    audioVolume, playbackQuality, plugins,
    surfaceView, trackParameters, renderersFactory, clock, interceptor, cmcdConfigurationFactory, tracksPolicy,beaconManager
) {
    /**
     * Built once and shared by every loader this player creates; it is reset whenever a loader is
     * released.
     */
    private val listener = ExoDorisImaCsaiListener().apply {
        setAdHandler(adHandler)
    }
    /**
     * Stays null until a source with an ads configuration arrives, and becomes null again after
     * release.
     */
    private var adsLoader: ImaAdsLoader? = null

    @OptIn(UnstableApi::class)
    override fun initializeMuxStats(source: Source) {
        super.initializeMuxStats(source)

        // Sources without an ads configuration leave any existing loader in place.
        if(source.mediaItem.localConfiguration?.adsConfiguration != null) {
            releaseCurrentAdsLoader()
            initializeNewAdsLoader()
        }
    }

    override fun buildMediaSourceFactory(source: Source): DorisMediaSourceFactory {
        val mediaSourceFactory = super.buildMediaSourceFactory(source)
        // The lambda reads adsLoader each time it is called instead of capturing its value now, so
        // a loader created later is still seen; it can return null.
        mediaSourceFactory.setLocalAdInsertionComponents({ adsLoader }, adViewProvider)
        return mediaSourceFactory
    }

    override fun release() {
        releaseCurrentAdsLoader()
        super.release()
    }

    private fun releaseCurrentAdsLoader() {
        adsLoader?.run {
            // Clears the listener's state before its loader is released.
            listener.reset()
            release()
            adsLoader = null
        }
    }

    @OptIn(UnstableApi::class)
    private fun initializeNewAdsLoader() {
        val muxPlugin = getMuxPlugin()
        // With no Mux plugin this is null, and the builder registers the listener directly for
        // both events and errors.
        val muxImaAdsListenerAdapter = muxPlugin?.getImaAdsListener(listener, listener)

        val adsLoaderBuilder = ImaAdsLoader.Builder(context)
            .setAdEventListener(muxImaAdsListenerAdapter?.adEventListener ?: listener)
            .setAdErrorListener(muxImaAdsListenerAdapter?.adErrorListener ?: listener)

        val adsLoader = adsLoaderBuilder.build().apply {
            setPlayer(getExoPlayer())
        }

        this.adsLoader = adsLoader
    }
}
