/*
 * Builds a ServerTimeSyncUseCase for Koin from a NetworkClient and a FlagsPersistence resolved in
 * that order out of the calling scope. The parameters are unused, and a missing definition makes
 * get throw.
 */
package io.pritenix.sdk.di

import io.pritenix.sdk.data.memory.FlagsPersistence
import io.pritenix.sdk.network.NetworkClient
import io.pritenix.sdk.network.timeSync.ServerTimeSyncUseCase
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PritenixModuleShortLiveScopeLambdaInlinedFactoryOfClosure25x2 : Lambda<ServerTimeSyncUseCase>(2), Function2<Scope, ParametersHolder, ServerTimeSyncUseCase> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): ServerTimeSyncUseCase {
    return ServerTimeSyncUseCase(scope.get<NetworkClient>(),
        scope.get<FlagsPersistence>())
  }
}
