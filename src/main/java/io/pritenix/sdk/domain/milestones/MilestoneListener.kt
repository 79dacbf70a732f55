/*
 * Receives reached milestone values, and 0 when a tracker resets.
 */
package io.pritenix.sdk.domain.milestones

interface MilestoneListener {
    fun onMilestone(milestone: Int)
}
