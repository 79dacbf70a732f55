/*
 * Wraps a network call's outcome as either a success carrying data and request/response
 * timestamps, or an error carrying a message and its cause.
 */
package com.amazon.mediatailorsdk.network

data class Resource<T>(
    val status: Status,
    val data: T? = null,
    val message: String? = null,
    val error: Throwable? = null,
    val requestTime: Long = 0,
    val responseTime: Long = 0
) {
    enum class Status { SUCCESS, ERROR }

    /**
     * A SUCCESS status alone is not enough, so a success whose data is null still reports false.
     */
    fun isSuccess() = status == Status.SUCCESS && data != null

    companion object {
        fun <T> success(data: T, requestTime: Long, responseTime: Long): Resource<T> =
            Resource(status = Status.SUCCESS, data = data, requestTime = requestTime, responseTime = responseTime)

        fun <T> error(failure: Throwable): Resource<T> =
            Resource(status = Status.ERROR, message = failure.message ?: "Something went wrong", error = failure)
    }
}
