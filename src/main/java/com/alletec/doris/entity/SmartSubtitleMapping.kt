/*
 * Pairs an audio language with a list of subtitle languages and builds entries from string maps.
 * An entry's kind becomes CAPTIONS only when the map's kind value is "captions"; otherwise it is
 * SUBTITLE.
 */
package com.alletec.doris.entity

data class SmartSubtitleMapping(
    val audioLanguage: String,
    val preferredSubtitleLanguages: List<SubtitleLanguage>
) {
    data class SubtitleLanguage(val code: String, val kind: KindType) {
        val isCaptions: Boolean
            get() = kind == KindType.CAPTIONS

        companion object {
            @JvmStatic
            fun from(map: Map<String, String>?): SubtitleLanguage? {
                if (map != null) {
                    val code = map["code"]
                    val kind = map["kind"]
                    // Returns null when the map is null or its code is missing or empty. A missing
                    // kind is allowed and becomes SUBTITLE.
                    if (!code.isNullOrEmpty()) {
                        return SubtitleLanguage(code, KindType.from(kind))
                    }
                }

                return null
            }
        }
    }

    enum class KindType {
        CAPTIONS,
        SUBTITLE;

        companion object {
            @JvmStatic
            fun from(kind: String?): KindType {
                // The match is exact and case-sensitive, so null, "Captions" or any other value
                // gives SUBTITLE.
                if (kind == "captions") {
                    return CAPTIONS
                }

                return SUBTITLE
            }
        }
    }
}
