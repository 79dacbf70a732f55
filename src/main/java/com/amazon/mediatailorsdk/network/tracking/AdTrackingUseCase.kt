/*
 * Sends a GET to a tracking URL, adds each map entry as a query parameter, and wraps the outcome
 * in a Resource. A success carries the decoded AdTrackingResponse with its request and response
 * timestamps. A non-2xx status or any thrown error yields an error resource, and host-resolution
 * failures are reported as "Unreachable Server".
 */
package com.amazon.mediatailorsdk.network.tracking

import com.amazon.mediatailorsdk.network.NetworkClient
import com.amazon.mediatailorsdk.network.Resource
import com.amazon.mediatailorsdk.network.tracking.model.AdTrackingResponse
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess

internal class AdTrackingUseCase(
    private val network: NetworkClient,
) {
    suspend operator fun invoke(
        trackingUrl: String,
        params: HashMap<String, Any?>,
    ): Resource<AdTrackingResponse?> {
        try {
            val response =
                network.httpClient.prepareRequest {
                    url(trackingUrl)
                    // Ktor's parameter skips null values and sends the others as their toString
                    // text.
                    params.forEach { (key, value) ->
                        parameter(key, value)
                    }
                    method = HttpMethod.Get
                }.execute()

            if (!response.status.isSuccess()) {
                return Resource.error(Throwable("Something went wrong"))
            }
            return Resource.success(response.body<AdTrackingResponse?>(), response.requestTime.timestamp, response.responseTime.timestamp)
        } catch (ex: Throwable) {
            // The host check matches message text without regard to case. A null message falls
            // through to the original exception.
            return if (ex.message?.contains("unable to resolve host", ignoreCase = true) == true) {
                Resource.error(Throwable("Unreachable Server"))
            } else {
                Resource.error(ex)
            }
        }
    }
}
