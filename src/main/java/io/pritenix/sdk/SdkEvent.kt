/*
 * Sealed SDK events; data carries the init API key or the error throwable.
 */
package io.pritenix.sdk

sealed class SdkEvent<T>(val data: T) {

    data class SdkInit(val apiKey: String) : SdkEvent<String>(apiKey)

    data class SdkError(val exception: Throwable) : SdkEvent<Throwable>(exception)
}
