/*
 * Returns a new Platform carrying the fixed version string on each call.
 */
@file:JvmName("PlatformKt")

package io.pritenix.sdk

fun getPlatform(): Platform {
    return Platform("4.1.20")
}
