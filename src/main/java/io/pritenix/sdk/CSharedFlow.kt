/*
 * Wraps a SharedFlow, delegating all its members, and adds watch: each emitted value goes to the
 * callback in a fresh coroutine scope until the returned Closeable cancels that scope's Job.
 */
package io.pritenix.sdk

import java.io.Closeable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class CSharedFlow<T>(private val origin: SharedFlow<T>) : SharedFlow<T> by origin {

    fun watch(callback: (T) -> Unit): Closeable {
        val job = Job()
        val scope = CoroutineScope(dispatcher() + job)
        this@CSharedFlow.onEach { callback(it) }.launchIn(scope)

        return object : Closeable {
            override fun close() {
                job.cancel()
            }
        }
    }
}
