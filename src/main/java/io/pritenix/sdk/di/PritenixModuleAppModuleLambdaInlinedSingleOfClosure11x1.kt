/*
 * Matches Koin's definition shape of scope plus parameters to a value, and builds a FluxDataStore
 * while ignoring both, so every call returns a new instance.
 */
package io.pritenix.sdk.di

import io.pritenix.sdk.data.memory.FluxDataStore
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PritenixModuleAppModuleLambdaInlinedSingleOfClosure11x1 : Lambda<FluxDataStore>(2), Function2<Scope, ParametersHolder, FluxDataStore> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): FluxDataStore {
    return FluxDataStore()
  }
}
