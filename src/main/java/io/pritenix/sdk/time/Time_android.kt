/*
 * Reads the wall clock as milliseconds since the Unix epoch, so values can jump when the system
 * clock changes.
 */
package io.pritenix.sdk.time

internal fun currentTime(): Long {
    return System.currentTimeMillis()
}
