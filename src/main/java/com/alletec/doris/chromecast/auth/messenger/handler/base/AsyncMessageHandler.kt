/*
 * Sends a typed JSON request on a Cast namespace and suspends until a reply with the matching
 * "type" arrives. request registers a one-shot callback keyed by the response type, then sends on
 * the main dispatcher; onMessageReceived takes that callback out and resumes the caller. A later
 * request of the same type replaces the earlier callback.
 */
package com.alletec.doris.chromecast.auth.messenger.handler.base

import com.alletec.doris.chromecast.auth.messenger.message.MessageNamespace
import com.alletec.doris.chromecast.auth.messenger.message.MessageType
import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.framework.CastSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume

class AsyncMessageHandler : Cast.MessageReceivedCallback {

    private val messageCallbacks = ConcurrentHashMap<String, ((JSONObject) -> Unit)>()
    private val mainCoroutineScope = CoroutineScope(Dispatchers.Main)

    suspend fun request(
        castSession: CastSession,
        namespace: MessageNamespace,
        type: MessageType,
        payload: JSONObject? = null
    ): JSONObject = suspendCancellableCoroutine {
        val json = JSONObject()
            .apply { put("type", type.request) }

        // Payload keys are copied after "type", so a payload key named type overrides it.
        payload?.keys()?.forEach { json.put(it, payload.get(it)) }

        messageCallbacks[type.response] = { response ->
            it.resume(response)
        }

        // Drops the stale callback so a late reply is not delivered.
        it.invokeOnCancellation {
            messageCallbacks.remove(type.response)
        }

        mainCoroutineScope.launch {
            castSession.sendMessage(namespace.rawValue, json.toString())
        }
    }

    override fun onMessageReceived(device: CastDevice, namespace: String, message: String) {
        val json = JSONObject(message)
        val type = json.optString("type")

        // Removing before invoking makes each callback fire at most once; replies with no
        // registered type are dropped.
        messageCallbacks.remove(type)?.let {
            it.invoke(json)
        }
    }
}
