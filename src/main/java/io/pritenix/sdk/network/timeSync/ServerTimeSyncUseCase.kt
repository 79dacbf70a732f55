/*
 * Asks a time endpoint for the server's clock with a GET and, on success, saves a server time
 * offset built from the request time, response time and reported server time. A TIME_SYNC pending
 * flag is raised before the request and cleared only once the offset is saved, so errors leave it
 * raised.
 */
package io.pritenix.sdk.network.timeSync

import io.pritenix.sdk.data.memory.FlagsPersistence
import io.pritenix.sdk.data.memory.ServerTimeOffsetPersistence
import io.pritenix.sdk.model.PendingFlag
import io.pritenix.sdk.network.NetworkClient
import io.pritenix.sdk.network.Resource
import io.pritenix.sdk.network.timeSync.model.TimeSyncResponse
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess

class ServerTimeSyncUseCase(
    private val network: NetworkClient,
    private val flagsPersistence: FlagsPersistence
) {

    suspend operator fun invoke(url: String): Resource<TimeSyncResponse> {
        // Raised first; the returns in the catch block and any error result skip the removal
        // below.
        flagsPersistence.addFlag(PendingFlag.TIME_SYNC)
        val httpClient = network.httpClient
        val params = HashMap<String, Any?>()
        val result: Resource<TimeSyncResponse> = try {

            val builder = HttpRequestBuilder()
            builder.url(url)
            for ((key, value) in params) {
                builder.parameter(key, value)
            }
            builder.method = HttpMethod.Get
            val response: HttpResponse = HttpStatement(builder, httpClient).execute()

            when {
                response.status.isSuccess() -> {
                    // The two timestamps come from this exchange and are the request and response
                    // times later handed to the offset store.
                    Resource.success(
                        response.call.body(),
                        response.requestTime.timestamp,
                        response.responseTime.timestamp
                        )
                }
                else -> Resource.error(Throwable("Something went wrong"))
            }


        } catch (e: Throwable) {

            // Same host-resolution check as the geolocation call: a message containing the phrase
            // becomes a fixed error, while other throwables pass through.
            if(e.message?.contains("unable to resolve host", ignoreCase = true) == true){
                return Resource.error(Throwable("Unreachable Server"))
            }
            return Resource.error(e)
        }


        if (result.isSuccess) {
            // A null serverTime is passed as 0L, so the offset is still written and the flag still
            // cleared.
            ServerTimeOffsetPersistence.setServerTimeOffset(result.requestTime, result.responseTime, result.data?.serverTime ?: 0L)
            flagsPersistence.removeFlag(PendingFlag.TIME_SYNC)
        }
        return result
    }
}
