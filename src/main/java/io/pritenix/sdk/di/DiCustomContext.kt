package io.pritenix.sdk.di

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

/**
 * central point to save the scope instance
 * and access the [Koin] object without context
 */
internal object DiCustomContext {
    /**
     * Builds a standalone Koin application at object initialisation, so it never touches Koin's
     * global context.
     */
    private val koinApp: KoinApplication = koinApplication {
        modules(appModule, shortLiveScope)
    }
    /**
     * Cached once, so every getKoin call returns the same container.
     */
    private val koin = koinApp.koin
    
    fun getKoin(): Koin {
        return koin
    }
}
