/*
 * Builds a GetDeviceInfoUseCase for Koin around a MetaDataStore resolved from the calling scope.
 * The parameters are unused, and a missing MetaDataStore definition makes get throw first.
 */
package io.pritenix.sdk.di

import io.pritenix.sdk.data.memory.MetaDataStore
import io.pritenix.sdk.domain.usecases.GetDeviceInfoUseCase
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PritenixModuleShortLiveScopeLambdaInlinedFactoryOfClosure25x4 : Lambda<GetDeviceInfoUseCase>(2), Function2<Scope, ParametersHolder, GetDeviceInfoUseCase> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): GetDeviceInfoUseCase {
    return GetDeviceInfoUseCase(scope.get<MetaDataStore>())
  }
}
