package io.pritenix.sdk.network

/**
 * Invokes [block] when this Resource is successful and holds non-null data.
 * No-op otherwise. Returns `this` for chaining.
 */
inline fun <T> Resource<out T>.ifSuccess(block: (T) -> Unit): Resource<T> {
    // The non-null assertion holds because isSuccess already checked data.
    if (isSuccess) block(data!!)
    @Suppress("UNCHECKED_CAST")
    return this as Resource<T>
}
