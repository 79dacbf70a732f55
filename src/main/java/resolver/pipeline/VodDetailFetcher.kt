package resolver.pipeline

import android.util.Pair
import com.alletec.doris.sdk.playback.PlaybackResponse
import com.galrefen.sdk.android.source.SourceResolverImpl
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * Fetches the VOD detail from the playback API, using the pair's second
 * value for the request headers, and pairs the result with the pair's
 * first value.
 */
class VodDetailFetcher(
    val resolver: SourceResolverImpl,
    val vodId: Int
) : Function<Pair<*, *>, Observable<Pair<Any?, PlaybackResponse.VodDetail>>> {

    override fun apply(pair: Pair<*, *>): Observable<Pair<Any?, PlaybackResponse.VodDetail>> {
        // The second value is the PAL nonce, null when none was asked for.
        val palSdkNonce = pair.second as String?

        // VOD requests use videoApiVersion, whereas live requests use liveApiVersion.
        return resolver.playbackService.fetchVodDetail(
            vodId,
            resolver.createPlaybackHeaders(palSdkNonce),
            resolver.playerSettings.videoApiVersion,
            resolver.apiConfig.realm,
            resolver.apiConfig.env
        ).map(VodDetailPairer(pair))
    }
}
