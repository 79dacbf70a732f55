/*
 * Gives HashMap a copy(): a new map holding the same entries.
 */
@file:JvmName("BaseContextKt")

package io.pritenix.sdk

import java.util.HashMap

internal fun <K, V> HashMap<K, V>.copy(): HashMap<K, V> {
        return hashMapOf<K, V>().apply { this.putAll(this@copy) }
    }
