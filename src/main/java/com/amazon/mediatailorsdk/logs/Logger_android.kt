/*
 * Returns the one shared Android logger, so every caller shares its level.
 */
package com.amazon.mediatailorsdk.logs

fun getLogger(): Logger {
    return AndroidLogger
}
