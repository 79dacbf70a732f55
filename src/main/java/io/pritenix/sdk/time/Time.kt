/*
 * Gives the rest of the code one entry point for the current time, backed by the platform
 * function.
 */
package io.pritenix.sdk.time

object Time {
    fun now(): Long = currentTime()
}
