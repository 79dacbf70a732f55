/*
 * Null-handling helpers; orDefault builds a fresh empty mutable map each time the receiver is
 * null.
 */
package io.pritenix.sdk.utils

fun <K, V> Map<K, V>?.orDefault(): Map<K, V> {
    return this ?: mutableMapOf()
}

fun Any?.isNotNull(): Boolean {
    return this != null
}

fun Any?.isNull(): Boolean {
    return this == null
}

fun <T> T?.or(value: T): T {
    return this ?: value
}
