/*
 * Wraps either a success value or an error, so success data can be transformed while errors pass
 * through unchanged.
 */
package com.telrorix.dicemessaging

/**
 * Each subclass overrides only one of data or error, so the other stays null.
 */
sealed class MessagingResult<out T>(open val data: T? = null, open val error: Any? = null) {
    class SuccessResult<T>(override val data: T): MessagingResult<T>(data)
    class ErrorResult(override val error: Any): MessagingResult<Nothing>(error = error)

    /**
     * The transform runs only on success; an error yields a new ErrorResult with the same error.
     */
    fun <R> mapWhenSuccess(transform: (data: T) -> R): MessagingResult<R> {
        return when (this) {
            is SuccessResult -> SuccessResult(transform.invoke(this.data))
            is ErrorResult -> ErrorResult(error)
        }
    }
}
