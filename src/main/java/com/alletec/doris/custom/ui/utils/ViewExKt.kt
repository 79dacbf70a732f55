package com.alletec.doris.custom.ui.utils

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView

import com.alletec.doris.custom.ui.R
import com.alletec.doris.utils.setFont

internal fun TextView.setGalrefenFont(
    style: Int = Typeface.NORMAL
) {
    // The font is resolved from the galrefen_font string resource, and resolveRefs is true so its
    // resource id can be passed to setFont.
    val fontResource = TypedValue()
    val resources = resources
    resources.getValue(
        R.string.galrefen_font,
        fontResource,
        true
    )
    setFont(fontResource.resourceId, style)
}
