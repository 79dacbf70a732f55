package resolver.pipeline

import android.util.Pair
import com.alletec.doris.sdk.playback.PlaybackResponse
import io.reactivex.rxjava3.functions.Function

/**
 * Pairs the first value of the incoming pair with the fetched VOD detail.
 */
class VodDetailPairer(val pair: Pair<*, *>) :
    Function<PlaybackResponse.VodDetail, Pair<Any?, PlaybackResponse.VodDetail>> {
    /**
     * Only pair.first survives. The incoming pair's second value is replaced by vodDetail.
     */
    override fun apply(vodDetail: PlaybackResponse.VodDetail): Pair<Any?, PlaybackResponse.VodDetail> =
        Pair(pair.first, vodDetail)
}
