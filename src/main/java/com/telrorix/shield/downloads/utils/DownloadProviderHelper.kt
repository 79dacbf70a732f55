/*
 * Works out when a downloaded asset expires, in epoch seconds. It tries the period rules stored on
 * the asset first, picked by how much of it has been watched since download. It falls back to the
 * time left in the asset's stored Widevine offline license. It also builds the access-check URL,
 * the user agent and the license helper. useOfflineLicenseHelper releases that helper in every
 * case, and splitDataForBatch cuts lists into groups of 25.
 */
package com.telrorix.shield.downloads.utils

import android.content.Context
import android.util.Base64
import android.util.Log
import android.util.Pair
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import com.telrorix.shield.downloads.entity.AssetData
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.Period
import java.time.ZoneId
import java.util.Locale

class DownloadProviderHelper {
    private fun formatVodId(it: AssetData) = "vodId=${it.id}"

    /**
     * The caller must release the returned helper; useOfflineLicenseHelper does this.
     */
    fun createOfflineLicenseHelper(context: Context): OfflineLicenseHelper =
        @Suppress("NullableToStringCall")
        OfflineLicenseHelper.newWidevineInstance(
            "",
            DefaultHttpDataSource.Factory().setUserAgent(getUserAgent(context)),
            DrmSessionEventListener.EventDispatcher(),
        )

    /**
     * For ids 7 and 9 this gives apiUrl + "/api/v2/accesscheck?vodId=7&vodId=9". A null apiUrl is
     * formatted as the text "null".
     */
    fun buildAccessCheckUrl(apiUrl: String?, dataList: List<AssetData>): String {
        val dataString = dataList.joinToString("&", transform = ::formatVodId)
        return String.format(Locale.US, "%s/api/v2/accesscheck?%s", apiUrl, dataString)
    }

    /**
     * Period rules win when they give a result. Otherwise durationInfo.first is added to the
     * current time in seconds, so now=1000 with first=3600 gives 4600; durationInfo.second is
     * never used.
     */
    fun calculateExpiryDate(assetData: AssetData?, durationInfo: Pair<Long, Long>?): Long? = when {
        assetData != null && durationInfo != null ->
            calculateExpiryDateFromPeriodConfig(assetData)
                ?: (System.currentTimeMillis() / 1000 + durationInfo.first)
        assetData != null -> calculateExpiryDateFromPeriodConfig(assetData)
        durationInfo != null -> System.currentTimeMillis() / 1000 + durationInfo.first
        else -> null
    }

    fun calculateExpiryDate(
        assetData: AssetData,
        offlineLicenseHelper: OfflineLicenseHelper,
    ): Long? {
        val expiryDateByPeriodConfig = calculateExpiryDateFromPeriodConfig(assetData)
            ?: return calculateExpiryDateFromLicense(assetData, offlineLicenseHelper)
        return expiryDateByPeriodConfig
    }

    /**
     * Nothing watched uses periodNoWatch. Progress under 90% of durationFromExtraData uses
     * periodPartialWatch; otherwise periodCompleteWatch applies. With a duration of 100, progress
     * 89 is partial and 90 is complete. A missing period or duration, or an unparsable period,
     * gives null.
     */
    fun calculateExpiryDateFromPeriodConfig(assetData: AssetData): Long? {
        val savedLastWatchTime = assetData.downloadTime ?: return null
        val maxWatchProgress = assetData.maxWatchProgress
            ?: (assetData.watchProgress ?: 0.0)

        return when {
            maxWatchProgress <= 0.0 -> {
                val noWatchPeriod = assetData.periodNoWatch ?: return null
                return runCatching { addDuration(savedLastWatchTime, noWatchPeriod) }
                    .getOrNull()
            }
            // A missing durationFromExtraData returns null here, before the complete-watch branch
            // is ever reached.
            maxWatchProgress < (assetData.durationFromExtraData ?: return null) * 0.9 -> {
                val partialWatchPeriod = assetData.periodPartialWatch ?: return null
                return runCatching { addDuration(savedLastWatchTime, partialWatchPeriod) }
                    .getOrNull()
            }
            else -> {
                val completeWatchPeriod = assetData.periodCompleteWatch ?: return null
                return runCatching { addDuration(savedLastWatchTime, completeWatchPeriod) }
                    .getOrNull()
            }
        }
    }

    fun calculateExpiryDateFromLicense(
        assetData: AssetData,
        offlineLicenseHelper: OfflineLicenseHelper,
    ): Long? {
        val rawLicense = assetData.offlineLicense ?: return null
        // Malformed Base64 makes decode throw; runCatching turns that into null.
        val licenseByteArray = runCatching { Base64.decode(rawLicense, Base64.DEFAULT) }
            .getOrNull()
            ?: return null
        val licenseDurationPair =
            runCatching { offlineLicenseHelper.getLicenseDurationRemainingSec(licenseByteArray) }
                .getOrNull() ?: return null
        Log.d(TAG, "License duration = $licenseDurationPair")
        val durationOffline = licenseDurationPair.first
        val durationOnline = licenseDurationPair.second
        // The second value of the pair is used only when it and playTime are both set and differ.
        // With playTime 100 and second 50 the result is 50. When they are equal, the first value
        // is used.
        val licenseDuration = when {
            durationOnline != null && assetData.playTime != null && assetData.playTime != durationOnline -> {
                durationOnline
            }
            durationOffline == null -> {
                return null
            }
            else -> {
                durationOffline
            }
        }

        // if license duration is 0 and an expiry date is set that lies before the current time,
        // no expiry date is returned.
        val expiryDate = if (licenseDuration == 0L &&
            assetData.expiryDate != null &&
            assetData.expiryDate < System.currentTimeMillis() / 1000
        ) {
            null
        } else {
            // Otherwise the remaining license seconds are added to the current epoch second.
            System.currentTimeMillis() / 1000 + licenseDuration
        }
        return expiryDate
    }

    /**
     * The app label is URL-encoded before it goes into the user agent. If encoding fails, all
     * non-word characters are stripped first.
     */
    fun getUserAgent(context: Context): String {
        val applicationName = context.applicationInfo.loadLabel(context.packageManager).toString()
        return try {
            Util.getUserAgent(context, URLEncoder.encode(applicationName, "UTF-8"))
        } catch (_: UnsupportedEncodingException) {
            val escapedApplicationName = applicationName.replace("\\W".toRegex(), "")
            Util.getUserAgent(context, URLEncoder.encode(escapedApplicationName, "UTF-8"))
        }
    }

    fun <R> useOfflineLicenseHelper(context: Context, block: (OfflineLicenseHelper) -> R): R {
        val offlineLicenseHelper = createOfflineLicenseHelper(context)
        try {
            return block(offlineLicenseHelper)
        } finally {
            offlineLicenseHelper.release()
        }
    }

    /**
     * The arithmetic runs in the system time zone, so calendar units such as P1M follow the local
     * calendar before the result is turned back into epoch seconds.
     */
    fun addDuration(timeInSeconds: Long, durationStr: String): Long {
        val currentDate = LocalDateTime.ofInstant(Instant.ofEpochSecond(timeInSeconds), ZoneId.systemDefault())

        val newDate = addIsoPeriod(currentDate, durationStr)
        return newDate.atZone(ZoneId.systemDefault()).toEpochSecond()
    }

    /**
     * Fills each chunk to 25 before starting the next, so 60 items give sizes 25, 25 and 10, and
     * an empty list gives no chunks.
     */
    fun <T> splitDataForBatch(dataList: List<T>): List<List<T>> {
        val dataChunks = mutableListOf<MutableList<T>>()
        dataList.forEach { data ->
            val lastChunk = dataChunks.lastOrNull()
            if (lastChunk != null && lastChunk.size < 25) {
                lastChunk.add(data)
            } else {
                dataChunks.add(mutableListOf(data))
            }
        }
        return dataChunks
    }

    /**
     * Period.parse takes no time part and Duration.parse takes no years or months, so the text is
     * split at 'T'. "P1DT2H" becomes Period "P1D" plus Duration "PT2H". "PT5M" has 'T' at index 1,
     * so it yields only a Duration; text without 'T' is parsed whole as a Period.
     */
    private fun addIsoPeriod(dateTime: LocalDateTime, durationStr: String): LocalDateTime {
        val tIndex = durationStr.indexOf('T')
        return if (tIndex < 0) {
            dateTime.plus(Period.parse(durationStr))
        } else {
            val periodTxt = when {
                tIndex > 1 -> durationStr.substring(0, tIndex)
                else -> null
            }
            val timeTxt = "P" + durationStr.substring(tIndex)
            val period = periodTxt?.let { Period.parse(it) }
            val duration = Duration.parse(timeTxt)
            if (period != null) {
                dateTime.plus(period).plus(duration)
            } else {
                dateTime.plus(duration)
            }
        }
    }

    companion object {
        private val TAG: String = DownloadProviderHelper::class.java.simpleName
    }
}
