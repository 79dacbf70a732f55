package com.telrorix.dicemessaging

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * A singleton messaging service with a pub-sub programming model
 */
object DiceMessagingService: IDiceMessagingService {

    private val pendingMessages = mutableListOf<DiceMessage>()

    @JvmField
    val shared: IDiceMessagingService = DiceMessagingService

    var isReady = false
        private set
    
    /**
     * Explicitly set that the messaging service is ready to start sending out messages. Once ready
     * this will stay ready onwards to the application process's lifetime.
     */
    fun setReady() {
        if (isReady) return
        
        isReady = true
        
        // Queued messages go out in the order they were queued, each on its own coroutine in the
        // main scope.
        for (msg in pendingMessages) {
            sendMessageAsync(msg)
        }
        
        // Cleared only after all sends are launched; messages sent from here on skip the queue
        // because isReady is already true.
        pendingMessages.clear()
    }
    
    private val messageScope: CoroutineScope = MainScope() + CoroutineName("DiceMessagingService")
    /**
     * Created with no replay and no buffer, so emit suspends until every current subscriber has
     * taken the message, and a message sent while nobody collects is dropped.
     */
    private val messageSharedFlow = MutableSharedFlow<DiceMessage>()
    
    val messageFlow: Flow<DiceMessage>
        get() = messageSharedFlow
    
    suspend fun sendMessage(message: DiceMessage) {
        messageSharedFlow.emit(message)
    }
    
    fun sendMessageAsync(message: DiceMessage) {
        messageScope.launch {
            sendMessage(message)
        }
    }

    // Sends a message immediately if the messaging service is ready to emit messages or queue up
    // the message to be sent when the messaging service becomes ready
    fun sendMessageWhenReady(message: DiceMessage) {
        if (isReady) {
            sendMessageAsync(message)
        } else {
            // Not synchronized; both this list and isReady are meant to be touched from one
            // thread, such as the main thread.
            pendingMessages.add(message)
        }
    }
    
    suspend inline fun <reified T: DiceMessage> collectMessage(collector: FlowCollector<T>) {
        messageFlow.filterIsInstance<T>().collect(collector)
    }

    override fun sendEvent(event: String, payload: Any?) {
        messageScope.launch {
            sendMessage(DiceMessage.CustomMessage(event, payload))
        }
    }

    override fun addEventListener(event: String, callback: (Any?) -> Unit): DiceMessagingObservationToken {
        // Matches by name only, so any message type sharing the event name reaches the callback
        // with its payload.
        val job = messageFlow.filter { it.name == event }
            .onEach { callback(it.payload) }
            .launchIn(messageScope)
        // Cancelling the token stops this listener only; the shared flow and other listeners keep
        // running.
        return DiceMessagingObservationToken {
            job.cancel()
        }
    }
}
