/*
 * Public SDK contract. It covers init and clear, version, session and initialization queries, and
 * a shared stream of SdkEvent values. It also manages player and base contexts, removable by
 * object or id, plus a metadata map and custom named events.
 */
package io.pritenix.sdk

import kotlinx.coroutines.flow.SharedFlow

interface Sdk {
    fun getVersion(): String

    fun isInitialized(): Boolean

    fun getSdkEvents(): SharedFlow<SdkEvent<*>>

    fun getSessionId(): String

    fun getBaseContexts(): List<BaseContext>

    fun init(config: Config)

    fun clear()

    fun playerContexts(): List<DzAdapter>

    fun createContext(adapter: DzAdapter): DzAdapter

    fun removeContext(adapter: DzAdapter)

    fun removeContext(id: String)

    fun createBaseContext(): BaseContext

    fun removeBaseContext(id: String)

    fun getMetadata(): Map<String, Any>

    fun setMetadata(metadata: Map<String, Any>)

    fun generateEvent(name: String, payload: Map<String, Any>)

    fun clearMetadata()
}
