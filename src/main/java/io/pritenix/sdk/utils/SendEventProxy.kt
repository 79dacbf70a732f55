/*
 * Forwards events to a replaceable handler; while no handler is set, send drops the event and
 * returns null, and close detaches the handler.
 */
package io.pritenix.sdk.utils

import io.pritenix.sdk.model.Event

class SendEventProxy {
    var delegate: ((Event) -> Unit)? = null

    fun send(e: Event): Unit? = delegate?.invoke(e)

    fun close() {
        delegate = null
    }
}
