/*
 * Generates random identifiers from the 62 ASCII letters and digits.
 */
package io.pritenix.sdk.utils

// Custom Identity ID generator class
object IdentityGen {
    private val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    /**
     * Picked once when the object initializes, so every id in one process has the same length,
     * between 20 and 30.
     */
    private val length = (20..30).random()

    fun genId(): String {
        return (1..length)
            .map { chars.random() }
            .joinToString("")
    }
}
