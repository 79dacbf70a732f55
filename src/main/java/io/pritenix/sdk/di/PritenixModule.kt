/*
 * Wires the SDK's object graph with Koin in two modules. appModule holds process-wide singletons,
 * each built lazily on first lookup. shortLiveScope holds factories that give a fresh instance per
 * lookup. Its GetConfigUseCase resolves the EventManager and ConfigStore singletons from
 * appModule, so both modules must be loaded for it to resolve. String qualifiers tell apart
 * several definitions of one type, and consumers must request them by the exact name.
 */
package io.pritenix.sdk.di

import io.pritenix.sdk.data.memory.ConfigStore
import io.pritenix.sdk.data.memory.ConfigStoreImp
import io.pritenix.sdk.data.memory.FlagsPersistence
import io.pritenix.sdk.data.memory.FlagsPersistenceImp
import io.pritenix.sdk.data.memory.FluxDataStore
import io.pritenix.sdk.data.memory.MetaDataStore
import io.pritenix.sdk.data.memory.PreferenceStore
import io.pritenix.sdk.domain.EventManager
import io.pritenix.sdk.domain.SessionManager
import io.pritenix.sdk.domain.usecases.AppInfoUseCase
import io.pritenix.sdk.domain.usecases.GetDeviceInfoUseCase
import io.pritenix.sdk.domain.usecases.GetNetworkInfoUseCase
import io.pritenix.sdk.network.NetworkClient
import io.pritenix.sdk.network.config.GetConfigUseCase
import io.pritenix.sdk.network.events.SendEventUseCase
import io.pritenix.sdk.network.events.SendEventUseCaseImp
import io.pritenix.sdk.network.geo.GetGeoLocationFromIPUseCase
import io.pritenix.sdk.network.timeSync.ServerTimeSyncUseCase
import io.pritenix.sdk.threading.ThreadingScope
import io.pritenix.sdk.threading.ThreadingScopeImp
import io.pritenix.sdk.utils.SafeList
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.named
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

val appModule = module {

    single<ConfigStore> { ConfigStoreImp() }

    single<FlagsPersistence> { FlagsPersistenceImp() }

    // A qualified definition is found only by a lookup with the same name, so an unqualified get
    // for this type does not resolve it.
    singleOf(::FluxDataStore) { named("GLOBAL_FLUX_STORE") }

    singleOf(::PreferenceStore) { named("GLOBAL_PREF_MANAGER") }
    singleOf(::SessionManager) { named("APP_SESSION_MANAGER") }

    singleOf(::MetaDataStore)

    // The two queues and the metadata map are created inside this lambda, so they belong to the
    // single EventManager and are never handed out by the container.
    single<EventManager> {
        EventManager(
            flagManager = get(),
            eventSenderUseCase = get(),
            metadataStore = get(),
            fluxDataStore = get(named("GLOBAL_FLUX_STORE")),
            configStore = get(),
            sessionManager = get(named("APP_SESSION_MANAGER")),
            messageQueue = SafeList(),
            pendingMessageQueue = SafeList(),
            customMetadata = HashMap(),
            threading = get()
        )
    }
    // Declared after EventManager yet usable by it, because singles are built only when first
    // requested.
    single<ThreadingScope> { ThreadingScopeImp() }
    singleOf(::NetworkClient)
}

val shortLiveScope = module {

    factory<SendEventUseCase> { SendEventUseCaseImp(get()) }


    factoryOf(::GetGeoLocationFromIPUseCase)
    factoryOf(::ServerTimeSyncUseCase)
    factory {
        GetConfigUseCase(
            network = get(),
            eventManager = get(),
            configStore = get(),
            flagsPersistence = get(),
            geoUseCase = get(),
            serverTimeSyncUseCase = get()
        )
    }

    // Unlike GLOBAL_PREF_MANAGER, each lookup of this name returns a new PreferenceStore.
    factoryOf(::PreferenceStore) { named("ADAPTER_PREF_MANAGER") }

    factoryOf(::GetDeviceInfoUseCase)
    factoryOf(::GetNetworkInfoUseCase)
    factoryOf(::AppInfoUseCase)

    // Both player names give a new SessionManager per lookup, separate from the shared
    // APP_SESSION_MANAGER.
    factoryOf(::SessionManager) { named("PLAYER_SESSION_MANAGER") }
    factoryOf(::SessionManager) { named("PLAYER_AD_SESSION_MANAGER") }

}
