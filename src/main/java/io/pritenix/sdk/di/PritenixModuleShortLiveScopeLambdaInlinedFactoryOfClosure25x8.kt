/*
 * Matches Koin's definition shape of scope plus parameters to a value, and builds a SessionManager
 * while ignoring both inputs, so every call returns a new instance.
 */
package io.pritenix.sdk.di

import io.pritenix.sdk.domain.SessionManager
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PritenixModuleShortLiveScopeLambdaInlinedFactoryOfClosure25x8 : Lambda<SessionManager>(2), Function2<Scope, ParametersHolder, SessionManager> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): SessionManager {
    return SessionManager()
  }
}
