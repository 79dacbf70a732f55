/*
 * Turns an access-check response body into per-VOD entries, each with an access level, optional
 * download periods and a renew flag. parse reads the body, finds the accessLevels array and hands
 * each JSON object in it to parseItem. An entry can then be compared with a stored AssetData to
 * see whether its period data changed.
 */
package com.telrorix.shield.downloads.entity

import java.io.IOException
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * Ответ проверки доступа: элементы массива `accessLevels[]`.
 */
data class AccessCheckResponse(
    val accessCheckItems: List<AccessCheckItem>,
) {
    /**
     * Period fields are null when the server omits them; renewAllowed is null only when no policy
     * object came.
     */
    data class AccessCheckItem(
        val vodId: String,
        val accessLevel: AccessLevel,
        val periodNoWatch: String?,
        val periodPartialWatch: String?,
        val periodCompleteWatch: String?,
        val renewAllowed: Boolean?,
    ) {
        // Ни одного периода не пришло.
        fun hasNoPeriodInfo(): Boolean =
            periodNoWatch == null &&
                periodPartialWatch == null &&
                periodCompleteWatch == null

        // Те же периоды и флаг продления, что уже записаны в локальный [AssetData];
        // отсутствующий renewAllowed считается разрешённым.
        fun isPeriodInfoEquals(assetData: AssetData): Boolean =
            assetData.periodNoWatch == periodNoWatch &&
                assetData.periodPartialWatch == periodPartialWatch &&
                assetData.periodCompleteWatch == periodCompleteWatch &&
                assetData.isRenewAllowed == (renewAllowed != false)
    }

    /** Уровень доступа к VOD (`accessLevels[].accessLevel`). */
    enum class AccessLevel {
        DENIED,
        GRANTED,
        UNKNOWN;

        /**
         * Matching is case-sensitive against constant names, so "granted" or an empty string gives
         * UNKNOWN.
         */
        companion object {
            /**
             * Разбор строки `accessLevel`; неизвестные значения → [UNKNOWN].
             */
            @JvmStatic
            fun fromString(value: String?): AccessLevel =
                entries.firstOrNull { it.name == value } ?: UNKNOWN
        }
    }

    companion object {
        /**
         * Разбор ответа. null — если [body] отсутствует, не валидный JSON или не содержит
         * `accessLevels[]`.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun parse(body: ResponseBody?): AccessCheckResponse? {
            // IOException from reading still propagates, since runCatching wraps only the JSON
            // parsing.
            val root = body?.string()?.let { runCatching { JSONObject(it) }.getOrNull() } ?: return null
            // An empty array yields a response with no items rather than null.
            val items = root.optJSONArray("accessLevels") ?: return null
            return AccessCheckResponse(
                buildList {
                    for (i in 0 until items.length()) {
                        // Non-object elements are skipped, so there can be fewer items than array
                        // elements.
                        val jsonObject = items.optJSONObject(i) ?: continue
                        add(parseItem(jsonObject))
                    }
                }
            )
        }

        private fun parseItem(jsonObject: JSONObject): AccessCheckItem {
            // A missing contentId becomes an empty vodId rather than null.
            val contentId = jsonObject.optString("contentId")
            val accessLevel = AccessLevel.fromString(
                jsonObject.optString("accessLevel")
            )
            // period sits directly on contentDownload, the other periods and renewAllowed inside
            // policy; without contentDownload all four stay null.
            val contentDownload = jsonObject.optJSONObject("contentDownload")
            val policy = contentDownload?.optJSONObject("policy")
            // A policy without renewAllowed gives true, no policy gives null; isPeriodInfoEquals
            // treats both as allowed.
            return AccessCheckItem(
                vodId = contentId,
                accessLevel = accessLevel,
                periodNoWatch = contentDownload?.optStringValue("period"),
                periodPartialWatch = policy?.optStringValue("periodPartialWatch"),
                periodCompleteWatch = policy?.optStringValue("periodCompleteWatch"),
                renewAllowed = policy?.optBoolean("renewAllowed", true),
            )
        }

        /**
         * Unlike optString, an absent key stays null, which hasNoPeriodInfo relies on; a number
         * such as 30 becomes "30".
         */
        private fun JSONObject.optStringValue(key: String): String? {
            val value = opt(key)
            return when (value) {
                null -> null
                is String -> value
                else -> value.toString()
            }
        }
    }
}
