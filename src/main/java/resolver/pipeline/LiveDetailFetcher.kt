package resolver.pipeline

import android.util.Pair
import com.alletec.doris.sdk.playback.PlaybackResponse
import com.galrefen.sdk.android.source.SourceResolverImpl
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * Fetches the live detail of a channel from the playback API, using the
 * pair's second value for the request headers, and pairs the result with
 * the pair's first value.
 */
class LiveDetailFetcher(
    val resolver: SourceResolverImpl,
    val channelId: Int
) : Function<Pair<*, *>, Observable<Pair<Any?, PlaybackResponse.LiveDetail>>> {

    override fun apply(pair: Pair<*, *>): Observable<Pair<Any?, PlaybackResponse.LiveDetail>> {
        // The second value is the PAL nonce, null when none was asked for.
        val palSdkNonce = pair.second as String?

        // Live requests use liveApiVersion, whereas VOD requests use videoApiVersion.
        return resolver.playbackService.fetchLiveDetail(
            channelId,
            resolver.createPlaybackHeaders(palSdkNonce),
            resolver.playerSettings.liveApiVersion,
            resolver.apiConfig.realm,
            resolver.apiConfig.env
        ).map(LiveDetailPairer(pair))
    }
}
