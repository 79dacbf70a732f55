/*
 * Pairs a coroutine scope with a flow that carries the failures escaping its coroutines.
 */
package io.pritenix.sdk.threading

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

interface ThreadingScope {
    val coroutineScope: CoroutineScope
    val errorsState: SharedFlow<Throwable>
}
