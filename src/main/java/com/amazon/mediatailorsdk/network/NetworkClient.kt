/*
 * Sends the SDK's HTTP calls through one lazily built Ktor client and wraps the outcomes in
 * Resource values. The client retries rate-limited, server-error and failed requests on a fixed
 * back-off, decodes JSON leniently, and applies the shared companion timeout to each request. The
 * safeGet and safePost extensions build and execute requests on such a client, then turn the
 * status and body into a Resource. toResponse does the same mapping for a response that has
 * already been received.
 */
package com.amazon.mediatailorsdk.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.content.NullBody
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import io.ktor.util.InternalAPI
import io.ktor.util.reflect.typeInfo
import kotlinx.serialization.json.Json

/**
 * Seconds to wait before each retry, indexed by retry number minus one. Its size also caps
 * retries, so seven retries wait 39 seconds in total.
 */
private val delays = listOf(1, 2, 4, 8, 8, 8, 8)

/**
 * The SDK's HTTP access: one client, built on first use, that decodes JSON, retries rate-limited,
 * failed-server and unsent requests after the delays above, and applies the session init timeout.
 */
class NetworkClient {
    companion object {
        /**
         * Request timeout in milliseconds; read on each request, so a new value applies to later
         * requests too. Null keeps the engine defaults.
         */
        var timeout: Long? = null
    }

    val httpClient: HttpClient by lazy {
        httpClient {
            install(HttpRequestRetry) {
                maxRetries = delays.size
                // Only 429 and 5xx statuses are retried; a status such as 404 returns at once.
                retryIf { _, response -> response.status.value == 429 || response.status.value in 500..599 }
                // Retry numbers start at 1, so the first retry waits 1000 ms and the fifth 8000
                // ms. maxRetries equals the list size, so the index stays in range.
                delayMillis { retry -> delays[retry - 1] * 1000L }
                // Every exception thrown while sending is retried too, so a request that keeps
                // failing runs up to eight times before the caller sees the error.
                retryOnExceptionIf { _, _ -> true }
            }
            install(ContentNegotiation) {
                // Extra fields in a response are ignored and loosely formatted JSON still decodes.
                json(Json { isLenient = true; ignoreUnknownKeys = true })
            }
            // The plugin has no defaults of its own here; it is installed so the per-request
            // timeout set below can be applied.
            install(HttpTimeout)
        }.apply {
            requestPipeline.intercept(HttpRequestPipeline.Before) {
                // Reads timeout at send time. With 5000 the request gets a 5000 ms limit, and with
                // null no limit is set.
                timeout?.let { ms -> context.timeout { requestTimeoutMillis = ms } }
            }
        }
    }
}

/**
 * Adds each params entry as a query parameter. A status that is still not 2xx after retries
 * becomes a generic error, and the body is not read. Any throwable, decode failures included, is
 * caught.
 */
suspend inline fun <reified T : Any> HttpClient.safeGet(
    url: String,
    params: HashMap<String, Any> = HashMap()
): Resource<T?> {
    try {
        val statement = HttpStatement(HttpRequestBuilder().apply {
            url(url)
            for ((key, value) in params) {
                parameter(key, value)
            }
            method = HttpMethod.Get
        }, this)

        val httpResponse: HttpResponse = statement.execute()

        if (!httpResponse.status.isSuccess()) {
            return Resource.error(Throwable("Something went wrong"))
        }

        val bodyObj: T? = httpResponse.call.body()

        return Resource.success(
            data = bodyObj,
            requestTime = httpResponse.requestTime.timestamp,
            responseTime = httpResponse.responseTime.timestamp
        )
    } catch (e: Throwable) {
        // The text is matched case-insensitively, and a null message falls through to return the
        // original error.
        return if (e.message?.contains("unable to resolve host", ignoreCase = true) == true) {
            Resource.error(Throwable("Unreachable Server"))
        } else {
            Resource.error(e)
        }
    }
}

/**
 * P is reified because its type info drives serialization. A null data sends an empty body, and
 * OutgoingContent is sent as it is. Each extraHeaders entry is added after the JSON content type.
 */
@OptIn(InternalAPI::class)
suspend inline fun <reified T: Any, reified P: Any?> HttpClient.safePost(
    url: String,
    data: P,
    extraHeaders: Map<String, String>? = null,
): Resource<T?> {
    try {
        val statement = HttpStatement(HttpRequestBuilder().apply {
            url(url)
            contentType(ContentType.Application.Json)
            if (data == null) {
                setBody(NullBody, typeInfo<P>())
            } else if (data is OutgoingContent) {
                // Assigning body directly with no bodyType skips serialization; these members are
                // why InternalAPI is opted into.
                body = data
                bodyType = null
            } else {
                setBody(data, typeInfo<P>())
            }
            if (extraHeaders != null) {
                for ((key, value) in extraHeaders) {
                    header(key, value)
                }
            }
            method = HttpMethod.Post
        }, this)

        val httpResponse: HttpResponse = statement.execute()
        if (!httpResponse.status.isSuccess()) {
            return Resource.error(Throwable("Something went wrong"))
        }
        val bodyObj: T? = httpResponse.call.body()
        return Resource.success(
            data = bodyObj,
            requestTime = httpResponse.requestTime.timestamp,
            responseTime = httpResponse.responseTime.timestamp
        )
    } catch (e: Exception) {
        // Unlike in safeGet, an Exception is rebuilt keeping only its message, so its type and
        // stack trace are lost. A Throwable that is not an Exception is returned unchanged below.
        return if (e.message?.contains("unable to resolve host", ignoreCase = true) == true) {
            Resource.error(Throwable("Unreachable Server"))
        } else {
            Resource.error(Throwable(e.message ?: "Something went wrong"))
        }
    } catch (e: Throwable) {
        return Resource.error(e)
    }
}

/**
 * Nothing here catches exceptions, so a failure to decode the body reaches the caller.
 */
internal suspend inline fun <reified T: Any> HttpResponse.toResponse() = if (status.isSuccess()) {
    val bodyObj: T? = call.body()
    Resource.success(
        data = bodyObj,
        requestTime = requestTime.timestamp,
        responseTime = responseTime.timestamp
    )
} else {
    Resource.error(Throwable("Something went wrong"))
}
