/*
 * Defers looking up MetaDataStore in the SDK's Koin container until invoke runs. The optional
 * qualifier and parameter supplier captured at construction are passed through unchanged.
 */
package io.pritenix.sdk

import io.pritenix.sdk.data.memory.MetaDataStore
import io.pritenix.sdk.di.requireSdkKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class DzAdapterSpecialInlinedInjectDefaultClosure : Function0<MetaDataStore> {
    private val qualifier: Qualifier?
    private val parameters: Function0<ParametersHolder>?
    constructor(qualifier: Qualifier?, parameters: Function0<ParametersHolder>?) {
        this.qualifier = qualifier
        this.parameters = parameters
    }

    override fun invoke(): MetaDataStore {
        // requireSdkKoin runs on each invoke, so the container only has to be ready by that call.
        return requireSdkKoin().get(
            clazz = MetaDataStore::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
