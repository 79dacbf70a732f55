/*
 * Matches Koin's definition shape of scope plus parameters to a value, and builds a MetaDataStore
 * while ignoring both, so every call returns a new instance.
 */
package io.pritenix.sdk.di

import io.pritenix.sdk.data.memory.MetaDataStore
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PritenixModuleAppModuleLambdaInlinedSingleOfClosure11x4 : Lambda<MetaDataStore>(2), Function2<Scope, ParametersHolder, MetaDataStore> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): MetaDataStore {
    return MetaDataStore()
  }
}
