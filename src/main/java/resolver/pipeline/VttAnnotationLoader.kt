package resolver.pipeline

import android.util.Pair
import com.alletec.doris.annotation.VttAnnotationSource
import com.alletec.doris.sdk.playback.PlaybackResponse
import com.galrefen.sdk.android.source.SourceResolverImpl
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

/**
 * Parses the VTT annotations named by the VOD's stream when they form a
 * valid source; otherwise passes the VOD detail on with no annotations.
 */
class VttAnnotationLoader(
    val resolver: SourceResolverImpl
) : Function<Pair<*, *>, Single<Triple<String, PlaybackResponse.VodDetail, List<*>?>>> {

    override fun apply(pair: Pair<*, *>): Single<Triple<String, PlaybackResponse.VodDetail, List<*>?>> {
        // Both casts assume the incoming pair holds the auth token first and the VodDetail second.
        // Any other shape throws ClassCastException.
        val authToken = pair.first as String
        val vodDetail = pair.second as PlaybackResponse.VodDetail
        val streamInfo = vodDetail.stream
        // A missing stream or missing annotations pass null titles and thumbnails here instead of
        // failing.
        val vttAnnotationSource = VttAnnotationSource(
            streamInfo?.annotations?.titles,
            streamInfo?.annotations?.thumbnails
        )
        // With an invalid source, parsing is skipped and null annotations are emitted, so a VOD
        // with no annotations still resolves.
        if (!vttAnnotationSource.isValid()) {
            return Single.just<Triple<String, PlaybackResponse.VodDetail, List<*>?>>(
                Triple(authToken, vodDetail, null)
            )
        }
        // Any parse failure becomes an error of the returned Single.
        return resolver.vttAnnotationParser.parse(vttAnnotationSource)
            .map<Triple<String, PlaybackResponse.VodDetail, List<*>?>>(AnnotationsTripler(authToken, vodDetail))
    }
}
