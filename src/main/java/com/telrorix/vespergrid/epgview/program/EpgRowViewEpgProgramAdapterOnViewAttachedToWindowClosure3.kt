/*
 * Suspend callback that applies the colour int it receives as the tint of the play-from-beginning
 * icon's background in the given program view holder.
 */
package com.telrorix.vespergrid.epgview.program

import androidx.annotation.ColorInt

internal class EpgRowViewEpgProgramAdapterOnViewAttachedToWindowClosure3(
    private val vh: EpgRowView.EpgProgramViewHolder,
) : suspend (Int) -> Unit {

    override suspend fun invoke(@ColorInt tint: Int) {
        vh.programView.playFromBeginningIcon.background.setTint(tint)
    }
}
