/*
 * Holds the two VTT addresses; only a nonempty thumbnails address makes it valid.
 */
package com.alletec.doris.annotation

data class VttAnnotationSource(
    val titlesUrl: String?,
    val thumbnailsUrl: String?
) {
    fun isValid(): Boolean {
        return !thumbnailsUrl.isNullOrEmpty()
    }
}
