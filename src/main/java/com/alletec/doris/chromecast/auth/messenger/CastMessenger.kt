/*
 * Bundles an auth message handler and a queue message handler so a Cast session is attached to and
 * detached from both together. Queue requests pass straight to the queue handler with the caller's
 * callback.
 */
package com.alletec.doris.chromecast.auth.messenger

import com.alletec.doris.chromecast.auth.CastAuthManager
import com.alletec.doris.chromecast.auth.messenger.handler.CastAuthMessageHandler
import com.alletec.doris.chromecast.auth.messenger.handler.CastQueueMessageHandler
import com.alletec.doris.entity.Queue
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.Session

class CastMessenger(
    castAuthManager: CastAuthManager,
    errorListener: CastAuthMessageHandler.ErrorListener,
) {
    private val authMessageHandler = CastAuthMessageHandler(castAuthManager, errorListener)
    private val queueMessageHandler = CastQueueMessageHandler()

    fun startListening(castSession: CastSession?) {
        authMessageHandler.startListening(castSession)
        queueMessageHandler.startListening(castSession)
    }

    fun requestQueueItems(callback: (Queue, Map<String, String>) -> Unit) {
        queueMessageHandler.getPlaylist(callback)
    }

    fun stopListening(session: Session?) {
        // A session that is not a CastSession becomes null here, so both handlers are still asked
        // to stop, just without a specific session.
        val castSession = session as? CastSession
        authMessageHandler.stopListening(castSession)
        queueMessageHandler.stopListening(castSession)
    }

}
