/*
 * Matches Koin's definition shape of scope plus parameters to a value, and builds a NetworkClient
 * while ignoring both, so every call returns a new instance.
 */
package io.pritenix.sdk.di

import io.pritenix.sdk.network.NetworkClient
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PritenixModuleAppModuleLambdaInlinedSingleOfClosure11x5 : Lambda<NetworkClient>(2), Function2<Scope, ParametersHolder, NetworkClient> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): NetworkClient {
    return NetworkClient()
  }
}
