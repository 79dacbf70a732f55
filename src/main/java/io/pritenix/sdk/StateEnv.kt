/*
 * Holds a replaceable processor and sender; send drops events while sender is null.
 */
package io.pritenix.sdk

import io.pritenix.sdk.domain.StateTransitionProcessor
import io.pritenix.sdk.model.Event

internal class StateEnv(
    var processor: StateTransitionProcessor?,
    var sender: ((Event) -> Unit)?
) {
    fun send(e: Event) {
        sender?.invoke(e)
    }
}
