/*
 * Defers resolving ConfigStore from the SDK's Koin container until invoke is called. Lookup uses
 * the optional qualifier and parameter supplier given at construction.
 */
package io.pritenix.sdk

import io.pritenix.sdk.data.memory.ConfigStore
import io.pritenix.sdk.di.requireSdkKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class DzAdapterSpecialInlinedInjectDefaultClosure2 : Function0<ConfigStore> {
    private val qualifier: Qualifier?
    private val parameters: Function0<ParametersHolder>?
    constructor(qualifier: Qualifier?, parameters: Function0<ParametersHolder>?) {
        this.qualifier = qualifier
        this.parameters = parameters
    }

    override fun invoke(): ConfigStore {
        // requireSdkKoin runs on each invoke, so the container only has to exist by that call, not
        // earlier.
        return requireSdkKoin().get(
            clazz = ConfigStore::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
