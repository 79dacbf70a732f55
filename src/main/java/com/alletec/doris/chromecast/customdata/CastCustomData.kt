/*
 * Models cast custom data as a Gson-mapped, Java-serializable tree covering source and resolution
 * types, an optional watch context, a live flag, session fields and optional seek limits. The
 * companion stores and restores the whole object in a Bundle under one private key, so toBundle
 * and fromBundle work as a pair. SeekableRangeLimits keeps its bounds as UTC date strings and
 * turns them back into milliseconds on read, giving TIME_UNSET when a bound is missing or
 * unreadable.
 */
package com.alletec.doris.chromecast.customdata

import android.os.Bundle
import androidx.media3.common.C.TIME_UNSET
import androidx.media3.common.endeavor.LimitedSeekRange
import com.alletec.doris.utils.Media3Utils
import com.alletec.doris.utils.getSerializableCompat
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Every nested type is Serializable as well, since toBundle writes the whole tree through
 * putSerializable.
 */
data class CastCustomData(

    @SerializedName("sourceType")
    val sourceType: String,

    @SerializedName("resolutionType")
    val resolutionType: String,

    @SerializedName("watchContext")
    val watchContext: WatchContext?,

    @SerializedName("resolutionCustomData")
    val resolutionCustomData: CastResolutionData,

    @SerializedName("chromecastSession")
    val chromecastSession: CastSessionData,

    @SerializedName("seekableRangeLimits")
    val seekableRangeLimits: SeekableRangeLimits? = null

) : Serializable {

    companion object {

        private const val KEY_CAST_CUSTOM_DATA_EXTRA = "KEY_CAST_CUSTOM_DATA_EXTRA"

        /**
         * A null bundle returns null at once; otherwise the lookup goes to getSerializableCompat
         * with the expected class.
         */
        fun fromBundle(bundle: Bundle?): CastCustomData? = bundle?.getSerializableCompat(
            name = KEY_CAST_CUSTOM_DATA_EXTRA,
            clazz = CastCustomData::class.java
        )

        /**
         * Always returns a new Bundle, and a null argument is still put under the key.
         */
        fun toBundle(castCustomData: CastCustomData?) = Bundle().also {
            it.putSerializable(KEY_CAST_CUSTOM_DATA_EXTRA, castCustomData)
        }

    }

    data class CastResolutionData(

        @SerializedName("isLive")
        val isLive: Boolean,

    ) : Serializable

    data class CastSessionData(

        @SerializedName("realm")
        val realm: String,

        @SerializedName("env")
        val env: String,

        @SerializedName("exid")
        val exid: String,

        ) : Serializable

    /**
     * Bounds are kept as date strings so that they go out as text in JSON; a null end means the
     * range has no upper limit.
     */
    data class SeekableRangeLimits(

        @SerializedName("start")
        val start: String,

        @SerializedName("end")
        val end: String?,

        ) : Serializable {

        /**
         * Unparseable start text gives TIME_UNSET rather than an exception.
         */
        val startMs: Long
            get() = parseDateString(start) ?: TIME_UNSET

        val endMs: Long
            get() = end?.let { parseDateString(it) } ?: TIME_UNSET

        companion object {

            /**
             * Millisecond precision with a literal Z suffix; it is correct only because
             * formatToDateString sets the UTC time zone.
             */
            private const val TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

            /**
             * An invalid start makes the whole range null, while an invalid end only becomes null,
             * which leaves the range open-ended.
             */
            fun create(startMs: Long, endMs: Long): SeekableRangeLimits? {
                val start = startMs.takeIf { LimitedSeekRange.isValidTimeStamp(it) } ?: return null
                val end = endMs.takeIf { LimitedSeekRange.isValidTimeStamp(it) }

                return SeekableRangeLimits(
                    start = start.formatToDateString(),
                    end = end?.formatToDateString()
                )
            }

            /**
             * Example: 1000 formats as 1970-01-01T00:00:01.000Z.
             */
            private fun Long.formatToDateString(): String {
                // A new formatter is built on each call, so no SimpleDateFormat, which is not
                // thread-safe, is shared.
                val dateFormat = SimpleDateFormat(TIME_FORMAT, Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }

                return dateFormat.format(Date(this))
            }

            // Accepts an xs:dateTime string, falling back to a plain millisecond value.
            private fun parseDateString(dateString: String): Long? {
                // runCatching turns a parse exception into null, and toLongOrNull then tries plain
                // digits; text that fits neither yields null.
                return runCatching {
                    Media3Utils.parseXsDateTime(dateString)
                }.getOrNull() ?: dateString.toLongOrNull()
            }

        }

    }

    data class WatchContext(

        @SerializedName("id")
        val id: String,

        @SerializedName("type")
        val type: String,

        @SerializedName("ownerExternalId")
        val ownerExternalId: String?

    ) : Serializable

}
