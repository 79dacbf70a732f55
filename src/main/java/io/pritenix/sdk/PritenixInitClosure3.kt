package io.pritenix.sdk

import kotlinx.coroutines.CoroutineScope

/**
 * Runs as a coroutine body and suspends for as long as Pritenix.clientEvent keeps emitting,
 * handing each value to PritenixInitClosure3x1.
 */
internal class PritenixInitClosure3 : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Pritenix.clientEvent.collect(PritenixInitClosure3x1)
    }
}
