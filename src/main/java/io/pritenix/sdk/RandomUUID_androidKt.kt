/*
 * Returns a fresh random version-4 UUID in its standard 36-character text form.
 */
@file:JvmName("RandomUUID_androidKt")

package io.pritenix.sdk

fun randomUUID(): String {
    return java.util.UUID.randomUUID().toString()
}
