/*
 * Builds a GetGeoLocationFromIPUseCase for Koin from three dependencies resolved out of the
 * calling scope, and leaves the parameters holder unused.
 */
package io.pritenix.sdk.di

import io.pritenix.sdk.data.memory.FlagsPersistence
import io.pritenix.sdk.data.memory.MetaDataStore
import io.pritenix.sdk.network.NetworkClient
import io.pritenix.sdk.network.geo.GetGeoLocationFromIPUseCase
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PritenixModuleShortLiveScopeLambdaInlinedFactoryOfClosure25x1 : Lambda<GetGeoLocationFromIPUseCase>(2), Function2<Scope, ParametersHolder, GetGeoLocationFromIPUseCase> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): GetGeoLocationFromIPUseCase {
    // The three resolutions run in argument order: NetworkClient, MetaDataStore, then
    // FlagsPersistence. If any has no definition, Koin's get throws and no use case is built.
    return GetGeoLocationFromIPUseCase(scope.get<NetworkClient>(),
        scope.get<MetaDataStore>(), scope.get<FlagsPersistence>())
  }
}
