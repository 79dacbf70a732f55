/*
 * Builds ContentMetadata for the item a RemoteMediaClient is playing and passes it to a callback,
 * or passes null when there is nothing new. Title and poster come from the cast MediaMetadata,
 * while the BIF URL, skip markers and VTT URLs come from the extendedMetadata JSON in custom data.
 * Between calls the fetcher keeps the last VTT source and the last metadata it emitted.
 * Annotations are parsed again on an IO thread only when needed, and that result reaches the
 * callback on the main thread.
 */
package com.alletec.doris.chromecast.metadata

import com.alletec.doris.annotation.VttAnnotationParserImpl
import com.alletec.doris.annotation.VttAnnotationSource
import com.alletec.doris.annotation.toContentAnnotations
import com.alletec.doris.sourceresolver.data.ContentAnnotation
import com.alletec.doris.sourceresolver.data.ContentMetadata
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.gson.Gson
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

internal class CastMetadataFetcher {

    private val gson: Gson = Gson()
    private val vttAnnotationParser = VttAnnotationParserImpl()

    /**
     * Holds the source last sent to the parser and is compared on each call to decide whether to
     * parse again.
     */
    private var prevVttAnnotationSource: VttAnnotationSource? = null
    /**
     * Holds the last metadata sent to the callback, whose annotations are reused while the VTT
     * source stays the same.
     */
    private var prevContentMetadata: ContentMetadata? = null

    fun fetchContentMetadata(
        remoteMediaClient: RemoteMediaClient?,
        callback: (ContentMetadata?) -> Unit
    ) {
        val mediaStatus = remoteMediaClient?.mediaStatus
        val mediaInfo = mediaStatus?.mediaInfo
        val contentId = mediaInfo?.contentId
        val isLive = remoteMediaClient?.isLiveStream ?: false
        // A missing content ID, or a player that is loading or idle, gives null. The !! holds
        // because a non-empty ID means the client was non-null.
        if (contentId.isNullOrEmpty()
            || remoteMediaClient!!.playerState == MediaStatus.PLAYER_STATE_LOADING
            || remoteMediaClient.playerState == MediaStatus.PLAYER_STATE_IDLE) {
            callback.invoke(null)
            return
        }
        val mediaMetadata = mediaInfo!!.metadata
        val title = mediaMetadata?.getString(MediaMetadata.KEY_TITLE).orEmpty()
        val posterUrl = mediaMetadata?.getString("posterUrl").orEmpty()

        // Without an extendedMetadata object, parsing "{}" gives all-null fields, so the BIF URL
        // and skip markers are null.
        val extendedMetadata = mediaInfo.customData?.optJSONObject("extendedMetadata")?.toString()
            ?: "{}"
        val extendedMetadataObj =
            gson.fromJson(extendedMetadata, CastExtendedMetadata::class.java)
        val vttAnnotationSource = extendedMetadataObj.vttAnnotationSource
        val isSameSource = prevVttAnnotationSource == vttAnnotationSource
        val prevVttAnnotations = prevContentMetadata?.annotations
        // Parses when the source differs or the cached annotations are null, even if the URLs
        // match.
        val fetchAnnotations = !isSameSource || prevVttAnnotations == null
        // A zero or negative stream duration is passed on as -1.
        val duration = mediaInfo.streamDuration.takeIf { it > 0 } ?: -1
        val contentMetadataBuilder = ContentMetadata.Builder()
            .setId(contentId)
            .setTitle(title)
            .setDuration(duration)
            .setIsLive(isLive)
            .setThumbnailUrl(posterUrl)
            .setBifsUrl(extendedMetadataObj.thumbnailsBifUrl)
            .setSkipMarkers(extendedMetadataObj.castSkipMarkers?.toContentSkipMarkers())
        if (fetchAnnotations) {
            // Set before the parse finishes, so a call made during parsing already sees this
            // source as unchanged.
            prevVttAnnotationSource = vttAnnotationSource
            vttAnnotationParser.parse(vttAnnotationSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturnItem(emptyList())
                .subscribe { vttAnnotations ->
                    callback(
                        contentMetadataBuilder.createNewMetadataIfChanged(
                            vttAnnotations.toContentAnnotations()
                        )
                    )
                }
        } else {
            callback(contentMetadataBuilder.createNewMetadataIfChanged(prevVttAnnotations))
        }
    }

    /**
     * Compares with equals against the last emitted metadata and stores and returns the new one
     * only if it differs. Otherwise it returns null.
     */
    private fun ContentMetadata.Builder.createNewMetadataIfChanged(vttAnnotations: List<ContentAnnotation>?): ContentMetadata? {
        val newContentMetadata = setAnnotations(vttAnnotations).build()
        return if (newContentMetadata != prevContentMetadata) {
            prevContentMetadata = newContentMetadata
            newContentMetadata
        } else {
            null
        }
    }
}
