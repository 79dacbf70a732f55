/*
 * Last success step of the VOD chain: it unpacks the token, VOD detail and optional annotations
 * from the triple, builds content data through the resolver, and reports it to the result
 * callback.
 */
package resolver.pipeline

import com.alletec.doris.annotation.VttAnnotation
import com.alletec.doris.sdk.playback.PlaybackResponse
import com.alletec.doris.sourceresolver.ResolvableSource
import com.alletec.doris.sourceresolver.SourceResolver
import com.galrefen.sdk.android.source.SourceResolverImpl
import io.reactivex.rxjava3.functions.Consumer

/**
 * Builds the content data from the triple produced by [VttAnnotationLoader]
 * and fires [SourceResolver.Result.onResolved].
 */
class ResolvedVodConsumer(
    val resolver: SourceResolverImpl,
    val source: ResolvableSource,
    val result: SourceResolver.Result
) : Consumer<Triple<String, PlaybackResponse.VodDetail, List<*>?>> {
    override fun accept(triple: Triple<String, PlaybackResponse.VodDetail, List<*>?>) {
        val authToken = triple.first
        val vodDetail = triple.second
        // The cast is unchecked, so element types are not verified here; a null list, as sent when
        // no valid annotation source exists, passes through.
        @Suppress("UNCHECKED_CAST")
        val annotations = triple.third as List<VttAnnotation>?
        val contentData = resolver.buildVodContentData(source, authToken, vodDetail, annotations)
        result.onResolved(contentData)
    }
}
