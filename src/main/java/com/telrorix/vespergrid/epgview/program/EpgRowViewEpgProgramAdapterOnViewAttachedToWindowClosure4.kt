/*
 * Suspend callback that tints the live dot drawable of the given program view holder with the
 * colour int it receives.
 */
package com.telrorix.vespergrid.epgview.program

import androidx.annotation.ColorInt

internal class EpgRowViewEpgProgramAdapterOnViewAttachedToWindowClosure4(
    private val vh: EpgRowView.EpgProgramViewHolder,
) : suspend (Int) -> Unit {

    override suspend fun invoke(@ColorInt tint: Int) {
        vh.programView.liveDot.drawable.setTint(tint)
    }
}
