/*
 * Posts a list of events as JSON to the broker URL of the injected NetworkClient and wraps the
 * outcome in a Resource. The client and URL are read from NetworkClient on each call. A success
 * status decodes the body as EventResponse, while a failure status or a thrown exception becomes
 * an error resource instead of propagating.
 */
package io.pritenix.sdk.network.events

import io.pritenix.sdk.network.NetworkClient
import io.pritenix.sdk.network.Resource
import io.pritenix.sdk.network.events.model.EventDto
import io.pritenix.sdk.network.events.model.EventResponse
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.content.NullBody
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.reflect.typeInfo

class SendEventUseCaseImp(private val network: NetworkClient) : SendEventUseCase {
    override suspend fun invoke(event: List<EventDto>?): Resource<EventResponse?> {
        val client = network.httpClient
        val url = network.brokerUrl
        try {
            client.request {
                url(url)
                contentType(ContentType.Application.Json)
                // A missing list is sent as an empty body
                if (event == null) {
                    body = NullBody
                    bodyType = typeInfo<List<EventDto>>()
                } else if (event is OutgoingContent) {
                    body = event
                    bodyType = null
                } else {
                    body = event
                    bodyType = typeInfo<List<EventDto>>()
                }
                method = HttpMethod.Post
            }.run {
                if (this.status.isSuccess()) {
                    val data = this.body<EventResponse?>()
                    // The request and response timestamps go into the success resource along with
                    // the decoded data.
                    return Resource.success(data, this.requestTime.timestamp, this.responseTime.timestamp)
                } else return Resource.error(Throwable("Something went wrong"))

            }
        } catch (e: Exception) {
            // A message such as "Unable to resolve host ..." matches regardless of case and is
            // reported as an unreachable server.
            if (e.message?.contains("unable to resolve host", ignoreCase = true) == true) {
                return Resource.error(Throwable("Unreachable Server"))
            }
            return Resource.error(Throwable(e.message ?: "Something went wrong"))
        } catch (e: Throwable) {
            // Throwables that are not Exceptions are returned unchanged rather than rethrown.
            return Resource.error(e)
        }
    }
}
