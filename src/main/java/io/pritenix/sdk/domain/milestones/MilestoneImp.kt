/*
 * Tracks percentage milestones. updateProgress turns progress over duration into a percent, then
 * emits every pending target at or below it to the state flow and the listeners, removing it so it
 * fires once. setTarget replaces the pending list, and reset clears it and reports 0.
 */
package io.pritenix.sdk.domain.milestones

import io.pritenix.sdk.utils.dividedBy

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MilestoneImp : Milestone {

    private val milestones = mutableListOf<Int>()
    private val listeners = mutableSetOf<MilestoneListener>()
    private val _state = MutableStateFlow(0)

    override fun getStateUpdate(): StateFlow<Int> {
        return _state.asStateFlow()
    }

    override fun setTarget(target: List<Int>) {
        milestones.clear()
        milestones.addAll(target)
    }

    override fun updateProgress(progress: Long, duration: Long) {
        // A zero or negative duration skips the update, so no division by zero occurs.
        if (duration > 0) {
            val percent = (progress * 100).dividedBy(duration)
            val reached = (milestones.filter { it <= percent.toInt() })
            reached.forEach {
                _state.tryEmit(it)
                listeners.forEach { listener ->
                    listener.onMilestone(it)
                }
                // reached is a separate list built by filter, so removing its items from
                // milestones here leaves the loop unaffected.
                milestones.removeAll(reached)
            }
        }
    }

    override fun reset() {
        setTarget(emptyList())
        _state.tryEmit(0)
        listeners.forEach { listener ->
            listener.onMilestone(0)
        }
    }

    override fun addMilestone(listener: MilestoneListener) {
        listeners.add(listener)
    }

    override fun removeMilestone(listener: MilestoneListener) {
        listeners.remove(listener)
    }
}
