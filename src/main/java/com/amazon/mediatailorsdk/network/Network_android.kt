/*
 * Builds a Ktor client on OkHttp. The caller's settings run first, then a 30-second connect
 * timeout with OkHttp's own connection-failure retries turned off.
 */
package com.amazon.mediatailorsdk.network

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import java.util.concurrent.TimeUnit

fun httpClient(config: HttpClientConfig<*>.() -> Unit) = HttpClient(OkHttp) {
    config()
    engine {
        config {
            retryOnConnectionFailure(false)
            connectTimeout(30, TimeUnit.SECONDS)
        }
    }
}
