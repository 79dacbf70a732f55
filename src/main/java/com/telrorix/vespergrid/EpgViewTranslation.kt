/*
 * Resolves display strings for EPG view labels by key. The supplied map is checked first, then the
 * built-in English defaults, and finally the key itself is returned. The four properties are
 * shortcuts for the known keys.
 */
package com.telrorix.vespergrid

class EpgViewTranslation(
    private val translationMap: Map<String, String>
) {
    companion object {
        const val KEY_GO_BACK_FULL_DAY = "epgGoBackFullDay"
        const val KEY_GO_FORWARD_FULL_DAY = "epgGoForwardFullDay"
        const val KEY_TODAY = "epgToday"
        const val KEY_CONTENT_LOCKED = "contentLocked"
        private val fallbackTranslationMap = mapOf(
            KEY_GO_BACK_FULL_DAY to "-24 hours",
            KEY_GO_FORWARD_FULL_DAY to "+24 hours",
            KEY_TODAY to "Today",
            KEY_CONTENT_LOCKED to "Content locked"
        )
    }

    val goBackFullDay: String
        get() = get(KEY_GO_BACK_FULL_DAY)
    val goForwardFullDay: String
        get() = get(KEY_GO_FORWARD_FULL_DAY)
    val today: String
        get() = get(KEY_TODAY)
    val contentLocked: String
        get() = get(KEY_CONTENT_LOCKED)

    fun getOrNull(key: String): String? = translationMap[key] ?: fallbackTranslationMap[key]
    /**
     * The key is the last resort, so get("unknownKey") returns "unknownKey" and never null.
     */
    fun get(key: String): String = getOrNull(key) ?: key
    /**
     * Only the supplied map is checked, so a key that has only a fallback gives false.
     */
    fun has(key: String): Boolean = translationMap.containsKey(key)
}
