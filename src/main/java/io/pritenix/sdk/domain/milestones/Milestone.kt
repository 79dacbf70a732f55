/*
 * Contract for tracking playback progress against target values, publishing each reached target
 * through a state flow and registered listeners.
 */
package io.pritenix.sdk.domain.milestones

import kotlinx.coroutines.flow.StateFlow

interface Milestone {

    fun setTarget(target: List<Int>)

    fun getStateUpdate(): StateFlow<Int>

    fun updateProgress(progress: Long, duration: Long)

    fun reset()

    fun addMilestone(listener: MilestoneListener)

    fun removeMilestone(listener: MilestoneListener)

}
