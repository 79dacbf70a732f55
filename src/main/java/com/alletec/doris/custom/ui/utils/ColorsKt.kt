/*
 * Shared color ints for text, ad markers, progress and the live indicator; eight-digit strings
 * carry alpha in their first two hex digits, and the parsed values are computed once when this
 * file's class loads.
 */
package com.alletec.doris.custom.ui.utils

import android.graphics.Color

internal const val white = Color.WHITE

// Ad marker and progress colors
internal val adColor = Color.parseColor("#B2FFFF00")
internal val playedAdColor = Color.parseColor("#33FFFF00")
internal val unPlayedColor = Color.parseColor("#33FFFFFF")

// Live indicator colors
internal val liveDotColor = Color.parseColor("#FF0004")
internal val liveBackgroundColor = Color.parseColor("#A7333232")
