package resolver.pipeline

import com.alletec.doris.sdk.playback.PlaybackResponse
import io.reactivex.rxjava3.functions.Function

/**
 * Wraps parsed annotations into the `Triple` shape the next stage
 * expects: `(authToken, vodDetail, annotations)`.
 */
class AnnotationsTripler(
    val authToken: String,
    val vodDetail: PlaybackResponse.VodDetail
) : Function<List<*>, Triple<String, PlaybackResponse.VodDetail, List<*>?>> {
    /**
     * The list is wrapped as non-null here. A null third element only comes from the
     * invalid-source path in VttAnnotationLoader.
     */
    override fun apply(annotations: List<*>): Triple<String, PlaybackResponse.VodDetail, List<*>?> =
        Triple(authToken, vodDetail, annotations)
}
