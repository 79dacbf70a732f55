/*
 * Converts a MetadataViewModel into a ContentMetadata through its builder, with private extension
 * converters for annotations, the watermark and skip markers. A null annotation list, watermark or
 * skip marker list stays null rather than becoming empty, because map and let run only through
 * safe calls.
 */
package com.alletec.doris.custom.ui.utils

import com.alletec.doris.custom.ui.entity.annotation.Annotation
import com.alletec.doris.custom.ui.entity.marker.SkipMarker
import com.alletec.doris.custom.ui.entity.watermark.WatermarkImage
import com.alletec.doris.custom.ui.view.viewmodels.mutable.MetadataViewModel
import com.alletec.doris.sourceresolver.data.ContentAnnotation
import com.alletec.doris.sourceresolver.data.ContentMetadata
import com.alletec.doris.sourceresolver.data.ContentSkipMarker
import com.alletec.doris.sourceresolver.data.ContentWatermark

import kotlin.jvm.JvmStatic

internal object ContentMetadataUtil {

    @JvmStatic
    fun createContentMetadata(viewModel: MetadataViewModel): ContentMetadata {
        return ContentMetadata.Builder()
            .setId(viewModel.id)
            .setTitle(viewModel.title)
            .setEpisodeTitle(viewModel.secondaryTitle)
            .setDescription(viewModel.description)
            .setThumbnailUrl(viewModel.thumbnailUrl)
            .setAnnotations(viewModel.annotations?.map { it.toContentAnnotation() })
            .setWatermark(viewModel.watermarkImage?.let { it.toContentContentWatermark() })
            .setSkipMarkers(viewModel.skipMarkers?.map { it.toContentSkipMarker() })
            .setIsAudioOnly(viewModel.isAudioOnly)
            .setIsLive(viewModel.isLive)
            .build()
    }

    /**
     * A null name becomes an empty string, and the position is widened to Double.
     */
    private fun Annotation.toContentAnnotation(): ContentAnnotation {
        return ContentAnnotation(
            position.toDouble(),
            thumbnailUrl,
            name ?: ""
        )
    }

    /**
     * Dimension and position are passed as their lowercase string forms, or null when absent; the
     * last argument is always 0f.
     */
    private fun WatermarkImage.toContentContentWatermark(): ContentWatermark {
        return ContentWatermark(
            url,
            dimension?.toString()?.lowercase(),
            position?.toString()?.lowercase(),
            0f
        )
    }

    private fun SkipMarker.toContentSkipMarker(): ContentSkipMarker {

        // The when has no else branch, so it compiles only while INTRO and CREDITS cover every
        // Type value; any new Type needs its own string here.
        return ContentSkipMarker(
            startTimeMs,
            endTimeMs,
            when(skipMarkerType) {
                SkipMarker.Type.INTRO -> "skip_intro"
                SkipMarker.Type.CREDITS -> "skip_credits"
            }
        )
    }

}
