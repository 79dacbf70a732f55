/*
 * Wraps a string-to-string map of translations in one value.
 */
package com.telrorix.dicemessaging

data class TranslationsInfo(val translations: Map<String, String>)
