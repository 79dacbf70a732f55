/*
 * Builds a Ktor client on the OkHttp engine, applying the caller's configuration first, then
 * turning off OkHttp's connection-failure retries.
 */
package io.pritenix.sdk.network

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import java.util.concurrent.TimeUnit

fun httpClient(config: HttpClientConfig<*>.() -> Unit) = HttpClient(OkHttp) {
    config(this)

    engine {
        config {
            retryOnConnectionFailure(false)
            // Only the connect timeout is set here.
            connectTimeout(30L, TimeUnit.SECONDS)
        }
    }
}
