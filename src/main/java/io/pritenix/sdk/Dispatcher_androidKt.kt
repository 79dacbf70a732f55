/*
 * Hands out Android's main-thread dispatcher to anyone asking for a coroutine dispatcher.
 */
@file:JvmName("Dispatcher_androidKt")

package io.pritenix.sdk

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

fun dispatcher(): CoroutineDispatcher {
    return Dispatchers.Main
}
