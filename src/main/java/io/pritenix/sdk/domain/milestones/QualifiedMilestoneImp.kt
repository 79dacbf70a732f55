/*
 * Tracks milestones like the percentage tracker, but compares targets directly against raw
 * progress and ignores duration. Each pending criterion at or below the progress is emitted once
 * to the state flow and listeners, then removed. reset clears the criteria and reports 0.
 */
package io.pritenix.sdk.domain.milestones

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class QualifiedMilestoneImp : Milestone {

    private val criteria = mutableListOf<Int>()
    private val listeners = mutableSetOf<MilestoneListener>()
    private val _state = MutableStateFlow(0)

    override fun getStateUpdate(): StateFlow<Int> {
        return _state.asStateFlow()
    }

    override fun setTarget(target: List<Int>) {
        criteria.clear()
        criteria.addAll(target)
    }

    override fun updateProgress(progress: Long, duration: Long) {
        // Zero progress returns early, so nothing fires before playback advances; for example,
        // criteria [0, 30] with progress 10 fire only 0.
        if(progress == 0L) return
        if(criteria.isNotEmpty()) {
            val reached = criteria.filter { it <= progress }
            reached.forEach {
                _state.tryEmit(it)
                listeners.forEach { listener ->
                    listener.onMilestone(it)
                }
                criteria.removeAll(reached)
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
