/*
 * Wraps a call outcome as a success, error or default state, carrying either the payload or the
 * failure, plus request and response timestamps that only the success factory fills in.
 */
package io.pritenix.sdk.network

data class Resource<T>(
    val status: Status,
    val data: T? = null,
    val message: String? = null,
    val error: Throwable? = null,
    val requestTime: Long = 0L,
    val responseTime: Long = 0L
) {
    companion object {
        fun <T> success(data: T, requestTime: Long, responseTime: Long): Resource<T> =
            Resource(
                status = Status.SUCCESS,
                data = data,
                requestTime = requestTime,
                responseTime = responseTime
            )

        fun <T> error(failure: Throwable): Resource<T> = Resource(
            status = Status.ERROR,
            message = failure.message ?: "Something went wrong",
            error = failure
        )

        fun <T> default(): Resource<T> = Resource(status = Status.DEFAULT)
    }

    enum class Status {
        SUCCESS,
        ERROR,
        DEFAULT
    }

    /**
     * A SUCCESS holding null data reads false here, so code guarded by this check can dereference
     * data with !!.
     */
    val isSuccess get() = this.status == Status.SUCCESS && this.data != null
}
