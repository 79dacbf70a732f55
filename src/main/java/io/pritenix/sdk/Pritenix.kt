/*
 * Pritenix is the SDK's single entry point. It keeps player adapters and base contexts in two maps
 * keyed by id, gets its services lazily from the SDK's Koin container, and passes events to the
 * event manager. A client calls init first: it starts coroutines that report loading, gather
 * device, network and app info, fetch the config, and publish the result on clientEvent, which
 * clients read through getSdkEvents. clear destroys the adapters and shuts the container down, but
 * lazy fields that were already resolved keep their instances.
 */
package io.pritenix.sdk

import io.pritenix.sdk.custom.CustomMetadata
import io.pritenix.sdk.custom.CustomMetadataImp
import io.pritenix.sdk.data.memory.MetaDataStore
import io.pritenix.sdk.di.DiName
import io.pritenix.sdk.di.appModule
import io.pritenix.sdk.di.requireSdkKoin
import io.pritenix.sdk.di.SdkKoin
import io.pritenix.sdk.di.shortLiveScope
import io.pritenix.sdk.domain.EventManager
import io.pritenix.sdk.domain.SessionManager
import io.pritenix.sdk.domain.usecases.AppInfoUseCase
import io.pritenix.sdk.domain.usecases.GetDeviceInfoUseCase
import io.pritenix.sdk.domain.usecases.GetNetworkInfoUseCase
import io.pritenix.sdk.logs.logger
import io.pritenix.sdk.model.Event
import io.pritenix.sdk.model.MetaData
import io.pritenix.sdk.model.toEvent
import io.pritenix.sdk.network.config.GetConfigUseCase
import io.pritenix.sdk.threading.ThreadingScope
import io.pritenix.sdk.time.Time
import io.pritenix.sdk.utils.DurationsManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

import org.koin.core.qualifier.named
import org.koin.mp.KoinPlatformTools

/**
 *
 * our Pritenix Sdk is a Pritenix Manager to add multiple adapters for different publisher players
 * */
object Pritenix : Sdk {

    /**
     * Set to true only when the config fetch in init succeeds. Nothing shown here sets it back to
     * false, not even clear.
     */
    internal var initialized = false
    private val adaptersMap = HashMap<String, DzAdapter>()
    private val baseContexts = HashMap<String, BaseContext>()

    /**
     * Each of these lazy fields resolves from the Koin container on first access, so the container
     * must still be running at that moment.
     */
    private val metaDataStore by lazy(KoinPlatformTools.defaultLazyMode()) { requireSdkKoin().get<MetaDataStore>() }

    internal val threading by lazy(KoinPlatformTools.defaultLazyMode()) { requireSdkKoin().get<ThreadingScope>() }

    internal val deviceInfoUseCase by lazy(KoinPlatformTools.defaultLazyMode()) { requireSdkKoin().get<GetDeviceInfoUseCase>() }
    internal val networkInfoUseCase by lazy(KoinPlatformTools.defaultLazyMode()) { requireSdkKoin().get<GetNetworkInfoUseCase>() }
    internal val appInfoUseCase by lazy(KoinPlatformTools.defaultLazyMode()) { requireSdkKoin().get<AppInfoUseCase>() }

    private val eventManager by lazy(KoinPlatformTools.defaultLazyMode()) { requireSdkKoin().get<EventManager>() }
    internal val configUseCase by lazy(KoinPlatformTools.defaultLazyMode()) { requireSdkKoin().get<GetConfigUseCase>() }
    private val sessionManager by lazy(KoinPlatformTools.defaultLazyMode()) {
        requireSdkKoin().get<SessionManager>(named(DiName.APP_SESSION_MANAGER))
    }
    private val customMetadata: CustomMetadata by lazy { CustomMetadataImp() }

    private val cs: CoroutineScope by lazy { threading.coroutineScope }

    /**
     * Runs on first access to the object, so the container exists before any lazy field is
     * resolved.
     */
    init {
        SdkKoin.init(appModule, shortLiveScope)
    }

    override fun init(config: Config) {
        // Records the starting time for the engagement duration.
        DurationsManager.engagementDuration = Time.now()
        logger.setLevel(config.logLevel)
        logger.v("Pritenix init called with config ID = ${config.configurationId}")
        // These steps run in order inside one coroutine, so the config request starts only after
        // all three info use cases have returned.
        cs.launch {
            sendMessage(Event.Type.PritenixLoaded.toEvent())
            deviceInfoUseCase.invoke()
            networkInfoUseCase.invoke()
            appInfoUseCase.invoke()
            val configResponse = configUseCase.invoke(config.configurationId, config.apiUrl)
            val event =
                if (configResponse.isSuccess) {
                    // This is set before the emit, so a collector that receives SdkInit already
                    // sees isInitialized() return true.
                    initialized = true
                    SdkEvent.SdkInit("SDK initialised successfully")
                } else {
                    // A failed response with a null error is still reported, using a generic
                    // exception.
                    SdkEvent.SdkError(configResponse.error ?: Exception("Unknown error"))
                }
            // clientEvent has no replay, so a client that subscribes to getSdkEvents after this
            // emit never receives the init result.
            clientEvent.emit(event)
        }
        // Passes errors reported by the threading scope on to clients as SdkError events.
        cs.launch { threading.errorsState.collect { clientEvent.emit(SdkEvent.SdkError(it)) } }
        cs.launch(block = PritenixInitClosure3())
    }

    override fun createBaseContext(): BaseContext {
        val baseContext = BaseContextFactory.create()
        baseContexts[baseContext.id] = baseContext
        return baseContext
    }



    override fun createContext(adapter: DzAdapter): DzAdapter {
        // For a duplicate id, the adapter already stored is returned and the new one is neither
        // stored nor destroyed.
        if (adaptersMap.containsKey(adapter.id)) {
            logger.e("You are trying to create a context with same id as of existing context.")
            return adaptersMap[adapter.id]!!
        }
        logger.v(
            "New context created with context ID = ${adapter.id} ${
                adaptersMap.entries.takeIf { it.isNotEmpty() }?.joinToString { it.key }
                    ?.let {
                        "with adapters already in memory $it"
                    } ?: " No other adapters in memory"
            }",
        )
        // Moves the id from the base context map to the player map. For example, a base context
        // "a" followed by an adapter with id "a" leaves "a" only in adaptersMap, and the base
        // context's onDestroy is not called.
        baseContexts.remove(adapter.id) // If added before
        adaptersMap[adapter.id] = adapter
        return adapter
    }

    override fun removeContext(adapter: DzAdapter) {
        logger.v("Removing context created with adapter ID = ${adapter.id}")
        // onDestroy runs before removal. An unknown id only logs the message.
        adaptersMap[adapter.id]?.onDestroy()
        adaptersMap.remove(adapter.id)
    }

    override fun removeContext(id: String) {
        logger.v("Removing context created with context ID = $id")
        adaptersMap[id]?.onDestroy()
        adaptersMap.remove(id)
    }

    override fun removeBaseContext(id: String) {
        logger.v("Removing base context with context ID = $id")
        baseContexts[id]?.onDestroy()
        baseContexts.remove(id)
    }

    override fun playerContexts(): List<DzAdapter> {
        return adaptersMap.values.toList()
    }

    override fun getBaseContexts(): List<BaseContext> {
        return baseContexts.values.toList()
    }

    override fun getSessionId() = sessionManager.currentSession().id

    override fun generateEvent(name: String, payload: Map<String, Any>) {
        // The custom event goes through the same dispatch path as the SDK's internal events.
        sendMessage(customMetadata.customEvent(name, payload))
    }

    override fun setMetadata(metadata: Map<String, Any>) {
        customMetadata.setCustomMetadata(metadata)
        // The metadata goes both to the local holder and to the event manager's global metadata,
        // but clearMetadata clears only the local holder.
        eventManager.setGlobalCustomMetadata(metadata)
    }

    override fun getMetadata(): Map<String, Any> {
        return customMetadata.getCustomMetadata()
    }

    override fun clearMetadata() {
        customMetadata.clearCustomMetadata()
    }

    override fun isInitialized() = initialized

    override fun clear() {
        logger.v("Clear all contexts")
        // Adapters are destroyed and removed from the map before the DI container shuts down.
        adaptersMap.onEach { it.value.onDestroy() }
        adaptersMap.clear()
        SdkKoin.shutdown()
    }

    override fun getVersion(): String {
        // Falls back to "1.0.0" when the metadata store has no SDK version entry.
        return metaDataStore.get(MetaData.Type.DZ_SDK_VERSION) as String? ?: "1.0.0"
    }

    override fun getSdkEvents(): CSharedFlow<SdkEvent<*>> {
        return clientEvent.wrap()
    }

    internal val clientEvent = MutableSharedFlow<SdkEvent<*>>()

    internal fun sendMessage(event: Event) {
        eventManager.addAndDispatch(event)
    }
}
