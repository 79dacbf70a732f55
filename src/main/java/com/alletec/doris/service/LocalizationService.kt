/*
 * Turns raw language codes such as "en", "eng", "en-US" or "en_US" into display labels and
 * canonical two-letter codes. At construction it reads the JDK's ISO language list and builds a
 * set of two-letter codes and a map from three-letter codes to two-letter ones;
 * normalizeLanguageCode uses both. A raw code is lowercased and split into language, region and
 * variant. The language part is normalized and a Locale is built for the label. The display locale
 * is either that same locale (DYNAMIC) or is parsed from the configured language (STATIC), and the
 * Config's LabelGenerator produces the final text. Config holds only vals, and its with-methods
 * return copies with one field replaced.
 */
package com.alletec.doris.service

import java.util.Locale

class LocalizationService(
    var config: Config,
) {
    class Config @JvmOverloads constructor(
        /**
         * Display language type, static or dynamic
         */
        val displayLanguageType: DisplayLanguageType = DisplayLanguageType.STATIC,
        /**
         * Display language code
         */
        val displayLanguage: String = Locale.getDefault().language,
        /**
         * Include region in the language code
         */
        val includeRegion: Boolean = true,
        /**
         * Custom label texts by key; the key's fallback is used when a key is absent
         */
        val labels: Map<LabelKey, String> = emptyMap(),
        /**
         * Label generator
         */
        val labelGenerator: LabelGenerator = LabelGenerator.Default
    ) {
        enum class DisplayLanguageType {
            STATIC, DYNAMIC
        }

        enum class LabelKey(val fallback: String) {
            OFF("Off"),
            UND("Undetermined"),
        }

        /**
         * Custom text wins over the key's fallback, e.g. with empty labels UND yields
         * "Undetermined".
         */
        fun label(key: LabelKey): String {
            return labels[key] ?: key.fallback
        }

        fun withDisplayLanguageType(type: DisplayLanguageType) = Config(
            displayLanguageType = type,
            displayLanguage = displayLanguage,
            includeRegion = includeRegion,
            labels = labels,
            labelGenerator = labelGenerator
        )

        fun withDisplayLanguage(language: String) = Config(
            displayLanguageType = displayLanguageType,
            displayLanguage = language,
            includeRegion = includeRegion,
            labels = labels,
            labelGenerator = labelGenerator
        )

        fun withIncludeRegion(include: Boolean) = Config(
            displayLanguageType = displayLanguageType,
            displayLanguage = displayLanguage,
            includeRegion = include,
            labels = labels,
            labelGenerator = labelGenerator
        )

        fun withLabels(labels: Map<LabelKey, String>) = Config(
            displayLanguageType = displayLanguageType,
            displayLanguage = displayLanguage,
            includeRegion = includeRegion,
            labels = labels,
            labelGenerator = labelGenerator
        )

        fun withLabelGenerator(generator: LabelGenerator) = Config(
            displayLanguageType = displayLanguageType,
            displayLanguage = displayLanguage,
            includeRegion = includeRegion,
            labels = labels,
            labelGenerator = generator
        )
    }

    /**
     * Language map from iso2 to iso1
     */
    private val languageMapISO2ToISO1: HashMap<String, String>
    private val languageListISO1: HashSet<String>

    interface LabelGenerator {
        fun generateLabel(
            labelLanguageLocale: Locale,
            displayLanguageLocale: Locale
        ): String

        object Default : LabelGenerator {
            override fun generateLabel(
                labelLanguageLocale: Locale,
                displayLanguageLocale: Locale
            ): String {
                return labelLanguageLocale.getDisplayName(displayLanguageLocale)
            }
        }
    }

    /**
     * The two collections are filled once here and only read afterwards.
     */
    init {
        val isoLanguages = Locale.getISOLanguages()
        languageMapISO2ToISO1 = HashMap(isoLanguages.size)
        val language = HashSet<String>()
        isoLanguages.forEach {
            val locale = Locale(it, "")
            // The three-letter form comes from Locale, e.g. "en" gives isO3Language "eng", so the
            // map receives "eng" -> "en".
            languageMapISO2ToISO1[locale.isO3Language] = locale.language
            language.add(locale.language)
        }
        languageListISO1 = language
    }

    /**
     * Get the language label for a language code.
     *
     * @param rawLanguageCode the raw language code, could be in any valid
     * format such as iso1 or iso2 (e.g. "en", "eng"), or iso1 with region
     * (e.g. "en-US", "en_US"). If the region is provided, it will be used in
     * the label if the [Config.includeRegion] is true.
     */
    fun getLocalizedLanguageLabel(
        rawLanguageCode: String,
    ): String {
        // E.g. "en_US" splits into ("en", "us", null); "eng" gives ("eng", null, null).
        val (languageCode, regionCode, variant) = extractLanguageRegionVariant(rawLanguageCode)
        val nullableLanguageCodeISO1 = normalizeLanguageCode(languageCode)
        val languageCodeISO1Locale =
            if (nullableLanguageCodeISO1 != null) {
                // The variant is used only when a region is also present, and both are used only
                // while includeRegion is true.
                if (config.includeRegion && regionCode != null && variant != null) {
                    Locale(nullableLanguageCodeISO1, regionCode, variant)
                } else if (config.includeRegion && regionCode != null) {
                    Locale(nullableLanguageCodeISO1, regionCode)
                } else {
                    Locale(nullableLanguageCodeISO1)
                }
            } else {
                // Codes that cannot be normalized fall back to a Locale built from the whole raw
                // string, separators included, and that Locale is what the generator receives.
                Locale(rawLanguageCode)
            }

        // DYNAMIC names each language in itself (a "de" code is labelled in German); STATIC labels
        // every code in config.displayLanguage.
        val displayLanguageLocale = when (config.displayLanguageType) {
            Config.DisplayLanguageType.DYNAMIC -> languageCodeISO1Locale
            Config.DisplayLanguageType.STATIC -> {
                parseLocale(config.displayLanguage, config.includeRegion)
            }
        }

        return config.labelGenerator.generateLabel(languageCodeISO1Locale, displayLanguageLocale)
    }

    /**
     * Returns null for null input and for any language part that is neither a known two-letter
     * code nor a mapped three-letter one; region and variant are discarded, so "eng-GB" gives
     * "en".
     */
    fun getCanonicalLanguageCode(
        rawLanguageCode: String?,
    ): String? {
        if (rawLanguageCode == null) {
            return null
        }

        val (languageCode, _, _) = extractLanguageRegionVariant(rawLanguageCode)

        return normalizeLanguageCode(languageCode)
    }

    /**
     * Both sides are canonicalized first, so "en-US" matches "eng". Two unrecognized codes, or two
     * nulls, both canonicalize to null and so count as a match.
     */
    fun isMatch(
        languageCode1: String?,
        languageCode2: String?,
    ): Boolean {
        val languageCode1ISO1 = getCanonicalLanguageCode(languageCode1)
        val languageCode2ISO1 = getCanonicalLanguageCode(languageCode2)

        return languageCode1ISO1 == languageCode2ISO1
    }

    private fun parseLocale(
        from: String,
        includeRegion: Boolean
    ): Locale {
        val (language, regionCode, variant) = extractLanguageRegionVariant(from)
        if (includeRegion) {
            // Missing region or variant become empty strings, which the Locale constructor
            // accepts.
            return Locale(language, regionCode ?: "", variant ?: "")
        }

        return Locale(language)
    }

    /**
     * Either separator splits the code and all parts are lowercased. Parts after the third are
     * dropped, and an empty input yields ("", null, null).
     */
    private fun extractLanguageRegionVariant(from: String): Triple<String, String?, String?> {
        val languageCode = from.lowercase()
        val languageCodeSplit =
            languageCode.split(
                "-",
                "_",
            )
        val language = languageCodeSplit[0]
        val regionCode = languageCodeSplit.getOrNull(1)
        val variant = languageCodeSplit.getOrNull(2)
        return Triple(language, regionCode, variant)
    }

    /**
     * Normalize the language code to iso1 format.
     */
    private fun normalizeLanguageCode(languageCode: String?): String? {
        // Only lengths 2 and 3 can succeed. A two-letter code must appear in the ISO set, and a
        // three-letter code must be a key in the map, otherwise null. Input is not lowercased
        // here; callers pass already lowercased text.
        return if (languageCode == null) {
            null
        } else if (languageCode.length == 2 && languageListISO1.contains(languageCode)) {
            languageCode
        } else if (languageCode.length == 3) {
            languageMapISO2ToISO1[languageCode]
        } else {
            null
        }
    }
}
