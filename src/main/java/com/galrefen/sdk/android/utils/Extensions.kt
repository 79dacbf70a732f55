/*
 * Converts server-response and source-resolver data into the types the UI and beacon code use, and
 * adds small Context and parsing helpers. Skip markers go HttpResponse.SkipMarker, then
 * ContentSkipMarker, then SkipMarker. Watermarks go HttpResponse.Watermark, then ContentWatermark,
 * then WatermarkImage. The list versions apply the single-item converter to each element. The
 * parsing helpers return a fallback instead of throwing. Every function is @PublishedApi internal,
 * so public inline functions in this module can call it.
 */
package com.galrefen.sdk.android.utils

import android.content.Context
import android.graphics.Color
import android.view.View

import androidx.media3.common.util.Util

import com.alletec.doris.custom.ui.entity.annotation.Annotation
import com.alletec.doris.custom.ui.entity.marker.SkipMarker
import com.alletec.doris.custom.ui.entity.watermark.WatermarkImage
import com.alletec.doris.sdk.beacon.BeaconWatchContext
import com.alletec.doris.sdk.playback.ApiConfig
import com.alletec.doris.sdk.playback.internal.HttpResponse
import com.alletec.doris.sourceresolver.WatchContext
import com.alletec.doris.sourceresolver.data.ContentAnnotation
import com.alletec.doris.sourceresolver.data.ContentSkipMarker
import com.alletec.doris.sourceresolver.data.ContentWatermark
import com.alletec.doris.utils.HttpUtils

/**
 * Uses the config's userAgent when neither the config nor that field is null; otherwise it builds
 * a default agent from the context.
 */
@PublishedApi
internal fun ApiConfig?.getUserAgent(context: Context) =
    this?.userAgent ?: HttpUtils.getDorisUserAgent(context, "ExoDoris")

@PublishedApi
internal fun Context.isRtl(): Boolean = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

@PublishedApi
internal fun Context.isTv(): Boolean = Util.isTv(this)

@PublishedApi
internal fun ContentAnnotation.toAnnotation(): Annotation =
    Annotation.Builder()
        .setName(title)
        .setThumbnailUrl(imageUrl)
        .setPosition(positionMs.toLong())
        .build()

@PublishedApi
internal fun List<ContentAnnotation>.toAnnotations(): List<Annotation> = map(ContentAnnotation::toAnnotation)

/**
 * A null list gives null, not an empty list; each watch context type's raw value is upper-cased.
 */
@PublishedApi
internal fun List<WatchContext>?.toBeaconWatchContextList(): List<BeaconWatchContext>? =
    this?.map { BeaconWatchContext(it.id, it.type.rawValue.uppercase()) }

/**
 * Any exception thrown while parsing, for example for an unrecognized color string, gives
 * Color.BLACK instead.
 */
@PublishedApi
internal fun String?.toColorInt(): Int = try {
    Color.parseColor(this)
} catch (e: Exception) {
    Color.BLACK
}

@PublishedApi
internal fun HttpResponse.SkipMarker.toContentSkipMarker(): ContentSkipMarker =
    ContentSkipMarker(startTimeMs, stopTimeMs, skipMarkerType)

@PublishedApi
internal fun Array<HttpResponse.SkipMarker>.toContentSkipMarkers(): List<ContentSkipMarker> =
    map { it.toContentSkipMarker() }

@PublishedApi
internal fun HttpResponse.Watermark.toContentWatermark(): ContentWatermark =
    ContentWatermark(
        imageUrl,
        display.dimension,
        position,
        display.percentage
    )

/**
 * Null or non-numeric text, such as "12a", gives 0.
 */
@PublishedApi
internal fun String?.toIntOrZero(): Int = this?.toIntOrNull() ?: 0

/**
 * Returns null when parseSkipMarkerType does not recognize the type string, so toSkipMarkers drops
 * that marker.
 */
@PublishedApi
internal fun ContentSkipMarker.toSkipMarker(): SkipMarker? =
    SkipMarker.parseSkipMarkerType(this.type)?.let { SkipMarker(this.startTimeMs, this.endTimeMs, it) }

@PublishedApi
internal fun List<ContentSkipMarker>.toSkipMarkers(): List<SkipMarker> = mapNotNull {
    it.toSkipMarker()
}

@PublishedApi
internal fun ContentWatermark.toWatermarkImage(): WatermarkImage =
    WatermarkImage(imageUrl, position, dimension, percentage)
