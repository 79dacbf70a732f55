/*
 * Turns language tags such as "en", "eng" or "en_US" into display labels in a chosen locale and
 * normalizes them to two-letter codes for comparison. The constructor builds lookup tables from
 * the JVM's ISO language list, and every method then splits its input with
 * `extractLanguageRegionVariant`.
 */
package com.alletec.doris.util

import java.util.Locale

class LocalizationService(private val localization: Locale) {
    private val languageMapISO2ToISO1: HashMap<String, String>
    private val languageListISO1: HashSet<String>

    init {
        val languages = Locale.getISOLanguages()
        languageMapISO2ToISO1 = HashMap(languages.size)
        languageListISO1 = HashSet()

        for (language in languages) {
            val locale = Locale(language, "")
            // Maps each three-letter code returned by `isO3Language` to its two-letter form, for
            // example "deu" to "de".
            languageMapISO2ToISO1[locale.isO3Language] = locale.language
            languageListISO1.add(locale.language)
        }
    }

    fun getLocalizedLanguageLabel(from: String?, includeRegion: Boolean = true): String? {
        return getLocalizedLanguageLabel(from, includeRegion, localization)
    }

    fun getLocalizedLanguageLabel(
        from: String?,
        includeRegion: Boolean = true,
        languageLocale: Locale
    ): String? {
        if (from == null) {
            return null
        }
        val (lang, country, variant) = extractLanguageRegionVariant(from)
        if (lang == null) {
            return null
        }
        // A one-letter or longer-than-three-letter code, or a code missing from the tables,
        // returns the input unchanged instead of a label.
        val languageCode: String = when (lang.length) {
            1 -> {
                return from
            }

            2 -> {
                if (!languageListISO1.contains(lang)) {
                    return from
                }
                lang
            }

            3 -> {
                languageMapISO2ToISO1[lang] ?: return from
            }

            else -> {
                if (lang.length > 3) {
                    return from
                }
                lang
            }
        }

        val fromLocale = if (country != null && variant != null) {
            Locale(languageCode, country, variant)
        } else if (country != null) {
            Locale(languageCode, country)
        } else {
            Locale(languageCode)
        }

        // Without a region, "en" gives "English". With a region and `includeRegion` set, "en-us"
        // gives "English (United States)", shown in English.
        return if (!includeRegion || country == null) {
            fromLocale.getDisplayLanguage(languageLocale)
        } else {
            fromLocale.getDisplayName(languageLocale)
        }
    }

    /**
     * "eng", "EN" and "en-GB" all yield "en". Unrecognized codes yield null.
     */
    fun getCanonicalLanguageCode(from: String): String? {
        val languageCode = extractLanguageRegionVariant(from).first
        return when (languageCode?.length) {
            2 -> if (languageListISO1.contains(languageCode)) languageCode else null
            3 -> languageMapISO2ToISO1[languageCode]
            else -> null
        }
    }

    /**
     * Two unrecognized codes both produce null and therefore compare as equal.
     */
    fun isMatch(languageCode1: String, languageCode2: String): Boolean {
        return getCanonicalLanguageCode(languageCode1) == getCanonicalLanguageCode(languageCode2)
    }

    private fun extractLanguageRegionVariant(from: String): Triple<String?, String?, String?> {
        // Lowercases the tag and splits it on both '-' and '_', so "en_US" and "EN-us" both become
        // ("en", "us", null). Any parts after the third are ignored.
        val parts = from.lowercase().split("-", "_")
        val lang = parts.getOrNull(0)
        val country = parts.getOrNull(1)
        val variant = parts.getOrNull(2)
        return Triple(lang, country, variant)
    }
}
