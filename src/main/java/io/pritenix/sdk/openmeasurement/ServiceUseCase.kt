/*
 * Downloads a fixed script over HTTP and returns its text, using one lazily built OkHttp client
 * that follows redirects.
 */
package io.pritenix.sdk.openmeasurement

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText

class ServiceUseCase {
    suspend fun getServiceContent(): String {
        return try {
            val response = client.get("https://demo.sdkhost.example/projects/omsdk-app-1.5.2/omsdk-v1.js")
            response.bodyAsText()
        } catch (e: Exception) {
            // Any failure yields empty content
            e.printStackTrace()
            ""
        }
    }
}

/**
 * The client is built on first use and shared by every ServiceUseCase instance, because it is
 * top-level.
 */
private val client: HttpClient by lazy {
    HttpClient(OkHttp) {
        engine {
            config {
                // followSslRedirects also lets redirects switch between HTTP and HTTPS.
                followRedirects(true)
                followSslRedirects(true)
            }
        }
    }
}
