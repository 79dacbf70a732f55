/*
 * Plain value holder for one media item's descriptive fields, each nullable.
 */
package io.pritenix.sdk.model

data class Media(
    val title: String?,
    val secondaryTitle: String?,
    val url: String?,
    val closeCaptionLang: String?,
    val mimeType: String?,
    val assetId: String?
)
