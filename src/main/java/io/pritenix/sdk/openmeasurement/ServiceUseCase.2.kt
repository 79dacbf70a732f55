package io.pritenix.sdk.openmeasurement

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp

/**
 * Created on first access and then shared by every caller in this file, so the OkHttp engine and
 * its connection pool are built at most once.
 */
private val client: HttpClient by lazy {
    HttpClient(OkHttp) {
        engine {
            config {
                followRedirects(true)
                // Redirects that switch between HTTP and HTTPS are followed too, not only
                // same-scheme ones.
                followSslRedirects(true)
            }
        }
    }
}
