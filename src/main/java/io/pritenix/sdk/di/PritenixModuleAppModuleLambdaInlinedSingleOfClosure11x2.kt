/*
 * Matches Koin's definition shape of scope plus parameters to a value, and builds a
 * PreferenceStore while ignoring both inputs, so every call returns a new instance.
 */
package io.pritenix.sdk.di

import io.pritenix.sdk.data.memory.PreferenceStore
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PritenixModuleAppModuleLambdaInlinedSingleOfClosure11x2 : Lambda<PreferenceStore>(2), Function2<Scope, ParametersHolder, PreferenceStore> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): PreferenceStore {
    return PreferenceStore()
  }
}
