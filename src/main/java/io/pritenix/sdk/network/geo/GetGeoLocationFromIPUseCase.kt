/*
 * Fetches IP-based geolocation with a GET to the given URL and, on success, copies the result into
 * the metadata store. A GEO pending flag is raised before the request and cleared only after the
 * store writes, so any failed or non-2xx request leaves it raised.
 */
package io.pritenix.sdk.network.geo

import io.pritenix.sdk.data.memory.FlagsPersistence
import io.pritenix.sdk.data.memory.MetaDataStore
import io.pritenix.sdk.data.memory.geo
import io.pritenix.sdk.data.memory.network
import io.pritenix.sdk.data.memory.to
import io.pritenix.sdk.model.MetaData
import io.pritenix.sdk.model.PendingFlag
import io.pritenix.sdk.network.NetworkClient
import io.pritenix.sdk.network.Resource
import io.pritenix.sdk.network.geo.model.GeoResponse
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess

class GetGeoLocationFromIPUseCase(
    private val network: NetworkClient,
    private val metaDataStore: MetaDataStore,
    private val flagsPersistence: FlagsPersistence
) {

    suspend operator fun invoke(url: String): Resource<GeoResponse> {
        // Raised first because the early returns in the catch block and a non-success result both
        // skip the removal at the end.
        flagsPersistence.addFlag(PendingFlag.GEO)
        val httpClient = network.httpClient
        val params = HashMap<String, Any?>()
        val result: Resource<GeoResponse> = try {
            val builder = HttpRequestBuilder()
            builder.url(url)
            for ((key, value) in params) {
                builder.parameter(key, value)
            }
            builder.method = HttpMethod.Get
            val response: HttpResponse = HttpStatement(builder, httpClient).execute()

            when {
                // A 2xx body is read as GeoResponse and paired with the request and response
                // timestamps; any other status becomes a generic error without reading the body.
                response.status.isSuccess() -> {
                    Resource.success(
                        response.call.body(),
                        response.requestTime.timestamp,
                        response.responseTime.timestamp
                    )
                }
                else -> Resource.error(Throwable("Something went wrong"))
            }


        } catch (e: Throwable) {

           // Host-resolution failures are matched by message text, case-insensitively, and
           // replaced with a fixed message; other throwables pass through as they are.
           if(e.message?.contains("unable to resolve host", ignoreCase = true) == true){
               return Resource.error(Throwable("Unreachable Server"))
           }
            return Resource.error(e)
        }


        if (result.isSuccess) {
            // Relies on a success Resource carrying non-null data; a null here throws.
            val response: GeoResponse = result.data!!
            // A missing query is stored as an empty string instead of being skipped.
            metaDataStore.put(MetaData.Type.CLIENT_IP to (response.query ?: ""))
            metaDataStore.network(response)
            metaDataStore.geo(response)
            flagsPersistence.removeFlag(PendingFlag.GEO)
        }
        return result
    }

}
