/*
 * Posts a JSON session-initialization request through the shared Ktor client and turns the outcome
 * into a Resource. invoke builds the request and passes the response to handleApiResponse. Any
 * thrown failure is mapped into an error Resource, so callers get failures back as values rather
 * than exceptions.
 */
package com.amazon.mediatailorsdk.network.session

import com.amazon.mediatailorsdk.network.NetworkClient
import com.amazon.mediatailorsdk.network.Resource
import com.amazon.mediatailorsdk.network.session.model.SessionInitRequest
import com.amazon.mediatailorsdk.network.session.model.SessionInitResponse
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess

/**
 * Core responsibility: Initialize session with given session url.
 */
class SessionInitUseCase(private val network: NetworkClient) {
    @Suppress("TooGenericExceptionCaught")
    suspend operator fun invoke(
        sessionInitUrl: String,
        data: SessionInitRequest,
        extraHeaders: Map<String, String>?
    ): Resource<SessionInitResponse?> {
        return try {
            val response = network.httpClient.request {
                url(sessionInitUrl)
                contentType(ContentType.Application.Json)
                setBody(data)
                // Extra headers are appended rather than replaced, so a repeated key adds a second
                // value, and a null map adds none.
                extraHeaders?.forEach { (key, value) -> headers.append(key, value) }
                method = HttpMethod.Post
            }

            handleApiResponse<SessionInitResponse?>(response)
        } catch (e: Exception) {
            val errorMsg = e.message
            // The match ignores case, so a message like "Unable to resolve host ..." becomes
            // "Unreachable Server". Other exceptions keep their message, or get a generic one if
            // it is null.
            val eVal: Throwable = if (errorMsg?.contains("unable to resolve host", true) == true) {
                Throwable("Unreachable Server")
            } else {
                Throwable(e.message ?: "Something went wrong")
            }
            Resource.error(eVal)
        } catch (e: Throwable) {
            Resource.error(e)
        }
    }

    /**
     * Non-2xx responses become a generic error without reading the body. For 2xx responses the
     * body is deserialized to T, and Ktor's request and response timestamps are kept.
     */
    private suspend inline fun <reified T> handleApiResponse(response: HttpResponse): Resource<T> =
        if (response.status.isSuccess()) Resource.success(
            response.body<T>(),
            // Time at which request was initiated
            response.requestTime.timestamp,
            // Time at which response was received
            response.responseTime.timestamp
        )
        else
            Resource.error(Throwable("Something went wrong"))
}
