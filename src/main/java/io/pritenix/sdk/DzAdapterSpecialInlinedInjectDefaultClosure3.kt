/*
 * Resolves PreferenceStore from the SDK's Koin container only when invoked. The optional qualifier
 * and parameter supplier stored at construction are forwarded to the lookup.
 */
package io.pritenix.sdk

import io.pritenix.sdk.data.memory.PreferenceStore
import io.pritenix.sdk.di.requireSdkKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class DzAdapterSpecialInlinedInjectDefaultClosure3 : Function0<PreferenceStore> {
    private val qualifier: Qualifier?
    private val parameters: Function0<ParametersHolder>?
    constructor(qualifier: Qualifier?, parameters: Function0<ParametersHolder>?) {
        this.qualifier = qualifier
        this.parameters = parameters
    }

    override fun invoke(): PreferenceStore {
        // requireSdkKoin runs on each invoke, so the container only has to be ready by that call,
        // not at construction.
        return requireSdkKoin().get(
            clazz = PreferenceStore::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
