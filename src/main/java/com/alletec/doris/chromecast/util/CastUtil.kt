package com.alletec.doris.chromecast.util

import android.content.Context
import android.util.Log
import androidx.media3.common.endeavor.LimitedSeekRange
import com.alletec.doris.chromecast.CastState
import com.alletec.doris.chromecast.customdata.CastCustomData
import com.alletec.doris.sourceresolver.ResolvableSource
import com.alletec.doris.sourceresolver.WatchContext
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.PendingResult
import com.google.gson.Gson

/**
 * Cast helpers shared by the cast player, the multi player and the cast button.
 */
object CastUtil {
    private const val TAG = "CastUtil"

    /**
     * The shared cast context, or null where the Cast framework is not available (no Play
     * services, or no cast options provider in the manifest).
     */
    @JvmStatic
    fun obtainCastContext(context: Context): CastContext? = try {
        // Uses the application context, so the shared instance holds on to no activity.
        CastContext.getSharedInstance(context.applicationContext)
    } catch (e: Exception) {
        Log.w(TAG, "Cast is not available: ${e.message}")
        null
    }

    @JvmStatic
    fun getCurrentCastState(context: Context): CastState =
        obtainCastContext(context)?.castState?.let { CastState.from(it) } ?: CastState.NO_DEVICES_AVAILABLE

    /**
     * The custom data the sender attached to the media loaded on the receiver, or null when it
     * has none or it can't be read.
     */
    @JvmStatic
    fun parseCastCustomData(mediaInfo: MediaInfo): CastCustomData? = try {
        // The JSONObject's string form is parsed by Gson. Malformed JSON lands in the catch and
        // gives null.
        mediaInfo.customData?.let { Gson().fromJson(it.toString(), CastCustomData::class.java) }
    } catch (e: Exception) {
        Log.w(TAG, "Unreadable cast custom data: ${e.message}")
        null
    }

    /**
     * Calls [onComplete] once the receiver has carried out the seek.
     */
    @JvmStatic
    fun onSeekComplete(pendingResult: PendingResult<RemoteMediaClient.MediaChannelResult>?, onComplete: () -> Unit) {
        // A failed seek, or a null pending result, never calls onComplete.
        pendingResult?.setResultCallback { result ->
            if (result.status.isSuccess) onComplete()
        }
    }

    /**
     * Rebuilds the source playing on the receiver (its content id, live flag, watch context and
     * seek range, from the current position), or null when nothing is loaded there.
     */
    @JvmStatic
    fun createResolvableSource(remoteMediaClient: RemoteMediaClient): ResolvableSource? {
        val mediaInfo = remoteMediaClient.mediaInfo ?: return null
        val contentId = mediaInfo.contentId ?: return null
        val customData = parseCastCustomData(mediaInfo)
        val watchContext = customData?.watchContext?.let { context ->
            val type = WatchContext.ContextType.entries.firstOrNull { it.rawValue.equals(context.type, true) }
            when {
                type == null -> null
                // A watchlist context needs an owner id; a missing one becomes an empty string.
                type == WatchContext.ContextType.WATCHLIST -> WatchContext.WatchlistContext(context.id, context.ownerExternalId.orEmpty())
                else -> WatchContext(type, context.id)
            }
        }
        val limitedSeekRange = customData?.seekableRangeLimits?.let { LimitedSeekRange.create(it.startMs, it.endMs) }
        return ResolvableSource.Builder()
            .setId(contentId)
            .setIsLive(customData?.resolutionCustomData?.isLive ?: (mediaInfo.streamType == MediaInfo.STREAM_TYPE_LIVE))
            .setWatchContextList(watchContext?.let { listOf(it) })
            .setLimitedSeekRange(limitedSeekRange)
            .setStartFrom(remoteMediaClient.approximateStreamPosition)
            .build()
    }
}
