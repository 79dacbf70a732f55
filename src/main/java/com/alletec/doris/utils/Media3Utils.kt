/*
 * Static Java-callable forwards to Media3 helpers that infer content and MIME types, name track
 * types, resolve DRM schemes and parse dates.
 */
package com.alletec.doris.utils

import android.net.Uri
import androidx.media3.common.ParserException
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import java.util.UUID

/**
 * Wrapper for helper functions needed for media compatibility.
 */
object Media3Utils {
    @UnstableApi
    @JvmStatic
    fun inferContentTypeForUriAndMimeType(uri: Uri, mimeType: String?): Int = Util.inferContentTypeForUriAndMimeType(uri, mimeType)

    /**
     * Returns null for content types that have no adaptive MIME type.
     */
    @UnstableApi
    @JvmStatic
    fun getAdaptiveMimeTypeForContentType(contentType: Int): String? = Util.getAdaptiveMimeTypeForContentType(contentType)

    @UnstableApi
    @JvmStatic
    fun getTrackTypeString(trackType: Int): String = Util.getTrackTypeString(trackType)

    /**
     * Returns null when the scheme is not recognized.
     */
    @UnstableApi
    @JvmStatic
    fun getDrmUuid(drmScheme: String): UUID? = Util.getDrmUuid(drmScheme)

    /**
     * Gives milliseconds since the epoch and throws ParserException on a malformed value.
     */
    @UnstableApi
    @JvmStatic
    @Throws(ParserException::class)
    fun parseXsDateTime(value: String): Long = Util.parseXsDateTime(value)

}
