/*
 * Builds and dispatches events for one context, filling each event from state the instance owns
 * and state shared through the SDK's Koin container. Per-instance stores (local flux data,
 * metadata, timer job, timestamps, custom metadata) are created lazily on first use, while the
 * global flux store and EventManager are resolved from Koin. sendEvent is the single path out:
 * generateEvent builds an event from custom metadata and hands it there. onDestroy stops the timer
 * and clears only the local flux data.
 */
package io.pritenix.sdk

import io.pritenix.sdk.custom.CustomMetadata
import io.pritenix.sdk.custom.CustomMetadataImp
import io.pritenix.sdk.data.memory.FluxDataStore
import io.pritenix.sdk.data.memory.MetaDataStore
import io.pritenix.sdk.di.requireSdkKoin
import io.pritenix.sdk.domain.EventManager
import io.pritenix.sdk.domain.TakeCareJob
import io.pritenix.sdk.domain.TakeCareJobImp
import io.pritenix.sdk.domain.TimeStampsStore
import io.pritenix.sdk.domain.TimerListener
import io.pritenix.sdk.domain.toEntry
import io.pritenix.sdk.model.CONTAINER_ID
import io.pritenix.sdk.model.Event
import io.pritenix.sdk.model.MetaData
import io.pritenix.sdk.model.uniqueName
import io.pritenix.sdk.utils.IdentityGen
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.mp.KoinPlatformTools

internal class BaseContextImp : BaseContext {
    private val fluxStore by lazy { FluxDataStore() }
    private val globalFluxQualifier: Qualifier = named("GLOBAL_FLUX_STORE")
    /**
     * Resolved lazily under the "GLOBAL_FLUX_STORE" qualifier, so every instance reaching this
     * binding shares the same store and Koin need only be ready by first use.
     */
    private val globalFluxStore: FluxDataStore by lazy(KoinPlatformTools.defaultLazyMode()) {
        requireSdkKoin().get<FluxDataStore>(
            qualifier = globalFluxQualifier
        )
    }
    private val metaDataStore by lazy { MetaDataStore() }
    private val takeCareJob: TakeCareJob by lazy { TakeCareJobImp() }
    private val timeStampsStore by lazy { TimeStampsStore() }

    private val customMetadata: CustomMetadata by lazy { CustomMetadataImp() }

    private val eventManager: EventManager by lazy(KoinPlatformTools.defaultLazyMode()) {
        requireSdkKoin().get<EventManager>()
    }

    val fluxData get() = fluxStore

    val globalFluxData: FluxDataStore
        get() = globalFluxStore

    val metadataStore get() = metaDataStore

    /**
     * Generated once on first read and then stable for the instance's lifetime.
     */
    override val id by lazy { IdentityGen.genId() }

    /**
     * The global flux store and custom metadata are left untouched, so other contexts and later
     * reads still see them.
     */
    override fun onDestroy() {
        takeCareJob.stop()
        fluxData.clear()
    }

    internal fun sendEvent(event: Event) {
        // Snapshot taken before local and global values are written into event.fluxData, so only
        // the caller's own flux entries are merged back at the end.
        val saveGlobal = event.fluxData.copy()
        event.custom[CONTAINER_ID] = id
        // A stored value that is not a String makes this cast throw.
        val sessionId = metadataStore.get(MetaData.Type.CONTENT_SESSION_ID) as String?
        if (sessionId != null) {
            event.userDetails[MetaData.Type.CONTENT_SESSION_ID.value] = sessionId
        }
        // Local entries go in first and global ones second, so on a shared key the global value
        // wins: local {"a":1} and global {"a":2} give the event "a"=2.
        fluxStore.getAll().forEach { event.fluxData[it.key] = it.value }
        globalFluxData.getAll().forEach { event.fluxData[it.key] = it.value }
        // Written after CONTAINER_ID, so a custom entry with that key would replace the id.
        customMetadata.getCustomMetadata().forEach { event.custom[it.key] = it.value }
        timeStampsStore.addEvent(event.toEntry())
        eventManager.addAndDispatch(event)
        // Runs after dispatch, so the caller's flux entries reach the global store and appear in
        // later events from any context sharing it.
        globalFluxData.merge(saveGlobal)
    }

    fun startTimer(timerInterval: Long) {
        takeCareJob.start(timerInterval)
    }

    fun addTimerListener(listener: TimerListener) {
        takeCareJob.addTimerListener(listener)
    }

    fun removeTimerListener(listener: TimerListener) {
        takeCareJob.removeTimerListener(listener)
    }

    override fun setMetadata(metadata: Map<String, Any>) {
        customMetadata.setCustomMetadata(metadata)
    }

    override fun getMetadata(): Map<String, Any> {
        return customMetadata.getCustomMetadata()
    }

    override fun clearMetadata() {
        customMetadata.clearCustomMetadata()
    }

    override fun generateEvent(name: String, payload: Map<String, Any>) {
        val mEvent = customMetadata.customEvent(name, payload)
        sendEvent(mEvent)
    }

    /**
     * Returns 0 when no event of that type has been recorded.
     */
    fun getEventTimeSince(type: Event.Type): Long {
        return timeStampsStore.timeSince(type.uniqueName()) ?: 0
    }
}
