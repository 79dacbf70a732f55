/*
 * Builds one coroutine scope from a supervisor job and an exception handler. The handler logs each
 * uncaught coroutine failure and offers it to the shared error flow.
 */
package io.pritenix.sdk.threading

import io.pritenix.sdk.logs.logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class ThreadingScopeImp : ThreadingScope {

    internal val _errorsState = MutableSharedFlow<Throwable>()
    override val errorsState: SharedFlow<Throwable>
        get() = _errorsState

    private val coroutineContext: CoroutineContext
        get() = parentJob + exceptionHandler

    /**
     * A supervisor job, so one failing child coroutine does not cancel its siblings or the scope.
     */
    private val parentJob = SupervisorJob()

    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            logger.e("CoroutineException")
            _errorsState.tryEmit(exception)
        }
    }
    /**
     * Declared after parentJob and exceptionHandler because the context getter reads both while
     * the object is being constructed, so declaring it higher would read them before they are set.
     */
    override val coroutineScope: CoroutineScope = CoroutineScope(coroutineContext)
}
