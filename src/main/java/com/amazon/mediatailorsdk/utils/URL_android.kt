/*
 * Resolves a URL against a non-blank base, else parses it alone; malformed input throws.
 */
package com.amazon.mediatailorsdk.utils

import java.net.URL

fun absoluteUrl(url: String, base: String?): String {
    val result = if (base != null && base.isNotBlank()) {
        URL(URL(base), url)
    } else {
        URL(url)
    }
    return result.toString()
}
