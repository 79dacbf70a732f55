package com.alletec.doris.chromecast.metadata

import com.alletec.doris.sourceresolver.data.ContentSkipMarker
import kotlin.math.roundToLong

/**
 * Converts each marker in order; an empty list gives an empty list.
 */
internal fun List<CastSkipMarker>.toContentSkipMarkers() =
    map { it.toContentSkipMarker() }

// Cast markers are in seconds, content markers in milliseconds.
internal fun CastSkipMarker.toContentSkipMarker() = ContentSkipMarker(
    startTimeMs = (start * 1000).roundToLong(),
    endTimeMs = (end * 1000).roundToLong(),
    type = type
)
