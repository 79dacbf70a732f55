/*
 * Fetches the beacon configuration for a configuration id from the given base url and, when it
 * succeeds, applies it. Applying it sets the event endpoint on the shared network client, saves
 * the config, clears the pending flag and notifies the event manager. The CONFIG flag is set
 * before the request and is removed only after a usable response, so every failure leaves it set.
 * A geo lookup and then a server time sync follow, each reached only when the config names its
 * endpoint.
 */
package io.pritenix.sdk.network.config

import io.pritenix.sdk.data.memory.ConfigId
import io.pritenix.sdk.data.memory.ConfigStore
import io.pritenix.sdk.data.memory.FlagsPersistence
import io.pritenix.sdk.domain.EventManager
import io.pritenix.sdk.model.MetaData
import io.pritenix.sdk.model.PendingFlag
import io.pritenix.sdk.network.NetworkClient
import io.pritenix.sdk.network.Resource
import io.pritenix.sdk.network.config.model.ConfigDto
import io.pritenix.sdk.network.geo.GetGeoLocationFromIPUseCase
import io.pritenix.sdk.network.timeSync.ServerTimeSyncUseCase
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.http.isSuccess

class GetConfigUseCase(
    private val network: NetworkClient,
    private val eventManager: EventManager,
    private val configStore: ConfigStore,
    private val flagsPersistence: FlagsPersistence,
    private val geoUseCase: GetGeoLocationFromIPUseCase,
    private val serverTimeSyncUseCase: ServerTimeSyncUseCase
) {
    suspend operator fun invoke(configId: String?, url: String?): Resource<ConfigDto> {
        flagsPersistence.addFlag(PendingFlag.CONFIG)
        val config: Resource<ConfigDto> = try {
            val params = hashMapOf(MetaData.Type.CONFIGURATION_ID.value to configId)
            val response = network.httpClient.get(url + "/beacon/v2/config") {
                for ((key, value) in params) {
                    parameter(key, value)
                }
            }
            if (response.status.isSuccess()) {
                // The body may be null; this cast only retypes it, and the isSuccess check below
                // rejects a null payload.
                @Suppress("UNCHECKED_CAST")
                Resource.success(
                    response.body<ConfigDto?>(),
                    response.requestTime.timestamp,
                    response.responseTime.timestamp
                ) as Resource<ConfigDto>
            } else {
                Resource.error(Throwable("Something went wrong"))
            }
        } catch (failure: Throwable) {
            when {
                // Exceptions whose message contains "unable to resolve host", in any case, are
                // reported as Unreachable Server; all others are returned with their own message.
                failure.message?.contains("unable to resolve host", ignoreCase = true) == true -> {
                    Resource.error(Throwable("Unreachable Server"))
                }

                else -> {
                    Resource.error<ConfigDto>(failure)
                }
            }
        }
        // Errors, and successes without data, return here before any stored state changes.
        if (!config.isSuccess) return config

        val dto = config.data!!
        // Becomes an empty string when the config has no event endpoint, replacing any earlier
        // broker url.
        network.brokerUrl = dto.endpoints?.eventUrl ?: ""
        flagsPersistence.removeFlag(PendingFlag.CONFIG)
        configStore.save(ConfigId.Main, dto)
        eventManager.configArrived()

        // Without a geo endpoint the time sync is skipped as well.
        geoUseCase(dto.endpoints?.ipApi ?: return config)
        serverTimeSyncUseCase(dto.endpoints?.serverTs ?: return config)
        return config
    }
}
