/*
 * Passes each milestone through the event builder and on to the sender; after close nulls both,
 * milestones and null-built events are dropped without error.
 */
package io.pritenix.sdk.domain.milestones

import io.pritenix.sdk.model.Event

class CloseableMilestoneListener(
    private var buildEvent : ((milestone: Int) -> Event?)?,
    private var sender: ((Event) -> Unit)?
) : MilestoneListener, AutoCloseable {

     override fun onMilestone(milestone: Int) {
        buildEvent?.invoke(milestone)?.let {
            sender?.invoke(it)
        }
    }

    override fun close() {
        buildEvent = null
        sender = null
    }
}
