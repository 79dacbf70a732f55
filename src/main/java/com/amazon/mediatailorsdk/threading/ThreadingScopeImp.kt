/*
 * Builds one coroutine scope from a supervisor job and an exception handler, so any uncaught
 * coroutine failure is logged and pushed into a shared flow that callers collect.
 */
package com.amazon.mediatailorsdk.threading

import com.amazon.mediatailorsdk.logs.logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

public class ThreadingScopeImp  : ThreadingScope {
    /**
     * The unlimited extra buffer lets tryEmit succeed inside the non-suspending handler; with
     * replay at zero, an error emitted while nobody collects is not kept.
     */
    internal val _errorsState = MutableSharedFlow<Throwable>(extraBufferCapacity = Channel.UNLIMITED)

    /**
     * A failed child does not cancel this scope or its siblings.
     */
    private val parentJob =
        SupervisorJob()

    // this coroutine exception handler will log errors
    // and publish error to errorsState flow
    private val exceptionHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            logger.e("CoroutineException" + exception.message)
            _errorsState.tryEmit(exception)
        }
    }

    /**
     * Declared after parentJob and exceptionHandler, which getCoroutineContext reads during
     * initialization.
     */
    override val coroutineScope = CoroutineScope(getCoroutineContext())

    override val errorsState: SharedFlow<Throwable>
        get() = _errorsState

    private fun getCoroutineContext(): CoroutineContext {
        return parentJob + exceptionHandler
    }

}
