/*
 * Pairs a coroutine scope with a shared flow of reported errors.
 */
package com.amazon.mediatailorsdk.threading

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

public interface ThreadingScope {
    val coroutineScope: CoroutineScope
    val errorsState: SharedFlow<Throwable>
}
