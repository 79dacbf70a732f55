/*
 * Builds a GetNetworkInfoUseCase for Koin around a MetaDataStore resolved from the calling scope.
 * The parameters are unused, and a missing MetaDataStore definition makes get throw first.
 */
package io.pritenix.sdk.di

import io.pritenix.sdk.data.memory.MetaDataStore
import io.pritenix.sdk.domain.usecases.GetNetworkInfoUseCase
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PritenixModuleShortLiveScopeLambdaInlinedFactoryOfClosure25x5 : Lambda<GetNetworkInfoUseCase>(2), Function2<Scope, ParametersHolder, GetNetworkInfoUseCase> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): GetNetworkInfoUseCase {
    return GetNetworkInfoUseCase(scope.get<MetaDataStore>())
  }
}
