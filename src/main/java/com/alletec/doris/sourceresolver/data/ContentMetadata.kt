/*
 * Holds the descriptive and timing data for one content item as an immutable, Serializable value.
 * It is assembled field by field through Builder and passed between components inside an Android
 * Bundle. toBundle stores the whole object under one private key, and fromBundle reads it back
 * from the same key, so the two work as a pair.
 */
package com.alletec.doris.sourceresolver.data

import android.os.Bundle
import com.alletec.doris.utils.getSerializableCompat
import java.io.Serializable

data class ContentMetadata(
  val id: String?,
  val title: String?,
  val episodeTitle: String?,
  val description: String?,
  val bifsUrl: String?,
  val thumbnailUrl: String?,
  val isLive: Boolean,
  val isAudioOnly: Boolean,
  val scheduledAt: Long,
  val durationMs: Long,
  val annotations: List<ContentAnnotation>?,
  val watermark: ContentWatermark?,
  val skipMarkers: List<ContentSkipMarker>?,
  val startDate: Long,
  val endDate: Long,
  val channelLogoUrl: String?,
) : Serializable {

  companion object {
    /**
     * Both toBundle and fromBundle rely on this one key, so the two must always agree on it.
     */
    private const val KEY_CONTENT_META_DATA_EXTRA = "KEY_CONTENT_META_DATA_EXTRA"

    /**
     * Returns null at once for a null bundle; otherwise it hands the lookup under the shared key,
     * with the expected class, to getSerializableCompat.
     */
    fun fromBundle(bundle: Bundle?): ContentMetadata? {
      return bundle?.getSerializableCompat(KEY_CONTENT_META_DATA_EXTRA, ContentMetadata::class.java)
    }

    /**
     * Always returns a fresh Bundle, and a null contentMetadata is still stored under the key as a
     * null value.
     */
    fun toBundle(contentMetadata: ContentMetadata?): Bundle {
      return Bundle().apply {
        putSerializable(KEY_CONTENT_META_DATA_EXTRA, contentMetadata)
      }
    }
  }

  /**
   * Every field starts empty: null for text, lists and watermark, false for flags and 0L for
   * times. So build() works after any subset of setters, and each setter returns this builder for
   * chaining.
   */
  class Builder {
    private var id: String? = null
    private var title: String? = null
    private var episodeTitle: String? = null
    private var description: String? = null
    private var bifsUrl: String? = null
    private var thumbnailUrl: String? = null
    private var isLive = false
    private var isAudioOnly = false
    private var scheduledAt: Long = 0L
    /**
     * build() passes this value into durationMs.
     */
    private var duration: Long = 0L
    private var annotations: List<ContentAnnotation>? = null
    private var watermark: ContentWatermark? = null
    private var skipMarkers: List<ContentSkipMarker>? = null
    private var startDate = 0L
    private var endDate = 0L
    private var channelLogoUrl: String? = null

    fun setId(id: String?) = apply { this.id = id }

    fun setTitle(title: String?) = apply { this.title = title }

    fun setEpisodeTitle(episodeTitle: String?) = apply { this.episodeTitle = episodeTitle }

    fun setDescription(description: String?) = apply { this.description = description }

    fun setBifsUrl(bifsUrl: String?) = apply { this.bifsUrl = bifsUrl }

    fun setThumbnailUrl(thumbnailUrl: String?) = apply { this.thumbnailUrl = thumbnailUrl }

    fun setIsLive(isLive: Boolean) = apply { this.isLive = isLive }

    fun setIsAudioOnly(isAudioOnly: Boolean) = apply { this.isAudioOnly = isAudioOnly }

    fun setScheduledAt(isScheduledAt: Long) = apply { this.scheduledAt = isScheduledAt }

    fun setDuration(duration: Long) = apply { this.duration = duration }

    fun setAnnotations(annotations: List<ContentAnnotation>?) = apply { this.annotations = annotations }

    fun setWatermark(watermark: ContentWatermark?) = apply { this.watermark = watermark }

    fun setSkipMarkers(skipMarkers: List<ContentSkipMarker>?) = apply { this.skipMarkers = skipMarkers }

    fun setStartDate(startDate: Long) = apply { this.startDate = startDate }

    fun setEndDate(endDate: Long) = apply { this.endDate = endDate }

    fun setChannelLogoUrl(channelLogoUrl: String?) = apply { this.channelLogoUrl = channelLogoUrl }

    /**
     * Arguments are positional in constructor order. Swapping startDate and endDate, both Long,
     * would still compile but would silently exchange the two values.
     */
    fun build() = ContentMetadata(id, title, episodeTitle, description, bifsUrl, thumbnailUrl, isLive, isAudioOnly, scheduledAt, duration, annotations, watermark, skipMarkers, startDate, endDate, channelLogoUrl)
  }

  /**
   * Replaces the generated data-class text and leaves out episodeTitle, durationMs, annotations,
   * watermark and skipMarkers. It prints scheduledAt and startDate under the labels isScheduledAt
   * and startDateMs. Equality and hashCode still cover every constructor field.
   */
  override fun toString(): String {
    return ("ContentMetadata{" +
      "id='" + id + '\'' +
      ", title='" + title + '\'' +
      ", description='" + description + '\'' +
      ", bifsUrl='" + bifsUrl + '\'' +
      ", thumbnailUrl='" + thumbnailUrl + '\'' +
      ", isLive=" + isLive + '\''.toString() +
      ", isAudioOnly=" + isAudioOnly +
      ", isScheduledAt=" + scheduledAt +
      ", startDateMs=" + startDate +
      ", endDate=" + endDate +
      ", channelLogoUrl=" + channelLogoUrl +
      '}'.toString())
  }
}
