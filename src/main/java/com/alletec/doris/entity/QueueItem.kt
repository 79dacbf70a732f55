/*
 * Describes one playlist entry and builds it from JSON, taking id and duration from the media
 * object and poster and title from its metadata.
 */
package com.alletec.doris.entity

import org.json.JSONObject

data class QueueItem(
    val id: String? = "",
    val thumbnailUrl: String? = "",
    val streamType: String? = "VOD",
    val title: String? = "",
    val duration: Long? = 0
) {
    companion object {
        val EMPTY: QueueItem = QueueItem()

        /**
         * Returns null if the input or its media object is missing; other absent fields become
         * empty strings or 0, and streamType keeps "VOD".
         */
        fun from(jsonObject: JSONObject?): QueueItem? {
            if (jsonObject == null) {
                return null
            }

            val media = jsonObject.optJSONObject("media");

            // Without media there is nothing to parse, so we close it early
            if (media == null) {
                return null
            }

            val id = media.optString("contentId", "");

            val mediaInfo = media.optJSONObject("metadata")

            // If there is no metadata object, the safe call yields null and the elvis turns it
            // into an empty string.
            val thumbnailUrl = mediaInfo?.optString("posterUrl", "") ?: "";

            val title = mediaInfo?.optString("title", "") ?: ""

            val duration = media.optLong("duration", 0)

            return QueueItem(
                id = id,
                thumbnailUrl = thumbnailUrl,
                title = title,
                duration = duration,
            )
        }
    }
}
