/*
 * Gson model for the extended metadata in a cast item's custom data, where any field is null when
 * the JSON leaves it out.
 */
package com.alletec.doris.chromecast.metadata

import com.alletec.doris.annotation.VttAnnotationSource
import com.google.gson.annotations.SerializedName

internal data class CastExtendedMetadata(
    @SerializedName("annotationThumbnailsVttUrl") val annotationThumbnailsVttUrl: String?,
    @SerializedName("annotationTitlesVttUrl") val annotationTitlesVttUrl: String?,
    @SerializedName(value = "skipMarkers") val castSkipMarkers: List<CastSkipMarker>?,
    @SerializedName("thumbnailsBifUrl") val thumbnailsBifUrl: String?
) {
    /**
     * A getter, so each access builds a new VttAnnotationSource from the two VTT URLs.
     */
    val vttAnnotationSource: VttAnnotationSource
        get() = VttAnnotationSource(annotationTitlesVttUrl, annotationThumbnailsVttUrl)
}
