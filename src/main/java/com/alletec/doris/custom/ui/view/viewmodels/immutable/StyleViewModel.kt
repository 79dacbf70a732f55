/*
 * Holds fixed style values for the player: accent and background colors as packed color ints,
 * defaulting to red and black, and a time format string.
 */
package com.alletec.doris.custom.ui.view.viewmodels.immutable

import android.graphics.Color
import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel

class StyleViewModel(
    @JvmField val accentColor: Int = Color.RED,
    @JvmField val backgroundColor: Int = Color.BLACK,
    @JvmField val dateTimeFormat: String = DEFAULT_TIME_FORMAT
): BaseViewModel() {

    companion object {
        const val DEFAULT_TIME_FORMAT = "hh:mmaa"
    }
}
