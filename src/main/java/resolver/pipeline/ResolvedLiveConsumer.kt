package resolver.pipeline

import android.util.Pair
import com.alletec.doris.sdk.playback.PlaybackResponse
import com.alletec.doris.sourceresolver.ResolvableSource
import com.alletec.doris.sourceresolver.SourceResolver
import com.galrefen.sdk.android.source.SourceResolverImpl
import io.reactivex.rxjava3.functions.Consumer

/**
 * Builds the content data of a live stream from the paired auth token and
 * live detail, then fires [SourceResolver.Result.onResolved].
 */
class ResolvedLiveConsumer(
    val resolver: SourceResolverImpl,
    val source: ResolvableSource,
    val result: SourceResolver.Result
) : Consumer<Pair<Any?, PlaybackResponse.LiveDetail>> {
    /**
     * This relies on the upstream pair holding the token first and the live detail second. That is
     * the shape produced when LiveDetailPairer keeps a token in pair.first.
     */
    override fun accept(pair: Pair<Any?, PlaybackResponse.LiveDetail>) {
        val authToken = pair.first as String
        val liveDetail = pair.second
        // If buildLiveContentData throws, onResolved is never called.
        val contentData = resolver.buildLiveContentData(source, authToken, liveDetail)
        result.onResolved(contentData)
    }
}
