package com.alletec.doris.utils

import com.alletec.doris.DorisPlayerOutput
import com.alletec.doris.entity.DorisPlayerEvent
import com.alletec.doris.entity.State

/**
 * Triggers the onStateChanged event. If the object is null, this is a no-op.
 */
fun DorisPlayerOutput?.onStateChanged(state: State) {
    // Wraps the state in a StateChanged event so outputs receive it through the single
    // onPlayerEvent callback.
    this?.onPlayerEvent(DorisPlayerEvent.StateChanged(state))
}
