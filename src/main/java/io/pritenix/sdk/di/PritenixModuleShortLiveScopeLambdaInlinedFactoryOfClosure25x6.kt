/*
 * Builds an AppInfoUseCase for Koin around a MetaDataStore resolved from the calling scope. The
 * parameters are unused, and a missing MetaDataStore definition makes get throw first.
 */
package io.pritenix.sdk.di

import io.pritenix.sdk.data.memory.MetaDataStore
import io.pritenix.sdk.domain.usecases.AppInfoUseCase
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PritenixModuleShortLiveScopeLambdaInlinedFactoryOfClosure25x6 : Lambda<AppInfoUseCase>(2), Function2<Scope, ParametersHolder, AppInfoUseCase> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): AppInfoUseCase {
    return AppInfoUseCase(scope.get<MetaDataStore>())
  }
}
