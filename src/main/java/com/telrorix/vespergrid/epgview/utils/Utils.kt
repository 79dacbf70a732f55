package com.telrorix.vespergrid.epgview.utils

import android.content.Context
import android.view.View
import com.telrorix.vespergrid.EpgViewConfig
import com.telrorix.vespergrid.epgview.data.EpgData

/** Time-to-pixel rules of the grid: [EpgViewConfig.dpPerMinute] dp for each minute. */
object Utils {

    fun millisToPx(millis: Long, context: Context): Float =
        millis / 60_000f * EpgViewConfig.dpPerMinute * context.resources.displayMetrics.density

    fun pxToMillis(px: Int, context: Context): Long =
        (px * 60_000f / (EpgViewConfig.dpPerMinute * context.resources.displayMetrics.density)).toLong()

    /**
     * The program under the horizontal position [x] (px from the first program's start) and how far
     * into it [x] falls. Widths are whole pixels, as the row lays them out.
     */
    fun getPositionAndOffset(context: Context, programs: List<EpgData.EpgProgram>, x: Int): Pair<Int, Int> {
        if (programs.isEmpty() || x <= 0) return Pair(0, 0)
        var start = 0
        programs.forEachIndexed { index, program ->
            val width = millisToPx(program.millisForWidth, context).toInt()
            // Past the last program's end, x falls in the last one, with an offset beyond its
            // width.
            if (x < start + width || index == programs.lastIndex) return Pair(index, x - start)
            start += width
        }
        // Not reached: a non-empty list always returns at its last index.
        return Pair(0, 0)
    }
}

fun Context.millisToPx(millis: Long): Float = Utils.millisToPx(millis, this)

/**
 * The scroll position that brings [time] to the row's start edge, for a row running from
 * [minStartTime] to [maxEndTime]; negative in RTL, where rows scroll the other way.
 */
fun View.calculateScrollX(time: Long, minStartTime: Long, maxEndTime: Long): Int {
    // Times outside the row clamp to its ends.
    val px = context.millisToPx(time.coerceIn(minStartTime, maxEndTime) - minStartTime).toInt()
    return if (isRtl()) -px else px
}
