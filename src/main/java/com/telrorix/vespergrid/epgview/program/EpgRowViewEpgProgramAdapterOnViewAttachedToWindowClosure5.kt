/*
 * Suspend callback taking a Boolean that redraws the holder's program view by passing the current
 * time from the given row's epgManager to refreshUi.
 */
package com.telrorix.vespergrid.epgview.program

internal class EpgRowViewEpgProgramAdapterOnViewAttachedToWindowClosure5(
    private val vh: EpgRowView.EpgProgramViewHolder,
    private val epgRowView: EpgRowView,
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(highlight: Boolean) {
        val programView = vh.programView
        programView.refreshUi(epgRowView.epgManager.currentTime)
    }
}
