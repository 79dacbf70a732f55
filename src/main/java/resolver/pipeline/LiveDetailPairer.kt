package resolver.pipeline

import android.util.Pair
import com.alletec.doris.sdk.playback.PlaybackResponse
import io.reactivex.rxjava3.functions.Function

/**
 * Pairs the first value of the incoming pair with the fetched live detail.
 */
class LiveDetailPairer(val pair: Pair<*, *>) :
    Function<PlaybackResponse.LiveDetail, Pair<Any?, PlaybackResponse.LiveDetail>> {
    /**
     * Only pair.first is carried forward. The incoming pair's second value is dropped and replaced
     * by liveDetail.
     */
    override fun apply(liveDetail: PlaybackResponse.LiveDetail): Pair<Any?, PlaybackResponse.LiveDetail> =
        Pair(pair.first, liveDetail)
}
