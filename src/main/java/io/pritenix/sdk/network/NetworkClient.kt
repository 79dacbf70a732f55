/*
 * Holds a broker address and a lazily built Ktor client with silenced logging, delayed retries,
 * lenient JSON decoding and a default content-type header.
 */
package io.pritenix.sdk.network

import io.pritenix.sdk.logs.logger
import io.ktor.client.HttpClient
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.EMPTY
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

class NetworkClient {

    var brokerUrl = ""

    /**
     * The client is built on first access only, and later reads reuse the same instance and plugin
     * setup.
     */
    val httpClient: HttpClient by lazy {
        httpClient {
                install(Logging) {
                    logger = Logger.EMPTY
                    level = LogLevel.NONE
                }

            install(HttpRequestRetry) {
                // With seven delays this allows seven retries, so a request can be attempted up to
                // eight times.
                maxRetries = delays.size
                // Retry on rate limiting and on server errors
                retryIf { _, response -> response.status.value == 429 || response.status.value in 500..599 }
                // The retry number starts at 1, so retry 1 waits delays[0] * 1000 = 1000 ms, retry
                // 3 waits 4000 ms, and retries 4 to 7 each wait 8000 ms.
                delayMillis { retry ->
                    (delays[retry - 1] * 1000L).also {
                        logger.d("Retry Attempt $retry with Delay $it")
                    }
                }
                // Every exception is retried as well, not only the 429 and 5xx responses matched
                // above.
                retryOnExceptionIf { _, _ -> true }
            }

            install(ContentNegotiation) {
                json(Json {
                    prettyPrint = true
                    isLenient = true
                    // Extra fields in a response are skipped instead of failing decoding.
                    ignoreUnknownKeys = true
                })
            }
            install(DefaultRequest) {
                // Sets a wildcard content type on every request; safePost overrides it with JSON.
                header(HttpHeaders.ContentType, ContentType.Any )
            }
        }
    }


}
