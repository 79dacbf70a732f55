/*
 * Returns the single AndroidLogger object as the Android logger.
 */
package io.pritenix.sdk.logs

fun getLogger(): Logger {
    return AndroidLogger
}
