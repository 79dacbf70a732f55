/*
 * Checks the programme guide's time-to-pixel helpers against worked numbers, where a 30-minute
 * programme is 120 px wide. It covers the mapping in both directions, and finding the programme
 * and offset under a pixel position. It also covers clamping a row's scroll, and
 * EpgDataNormalizer's alignment of a window to half hours, with fillers and trimming per channel.
 */
package com.telrorix.vespergrid.epgview.utils

import android.view.View
import android.content.Context
import com.telrorix.vespergrid.epgview.data.EpgData
import com.telrorix.vespergrid.epgview.data.EpgDataNormalizer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The grid's time-to-pixel rules (mdpi: 4 px a minute). */
@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Milliseconds in one minute.
     */
    private val minute = 60_000L

    /**
     * Test programmes differ only in id and times.
     */
    private fun program(id: Int, start: Long, end: Long) =
        EpgData.EpgProgram(id, 1, "p$id", start, end, null, null, null, null, null)

    @Test
    fun millisAndPixels() {
        assertEquals(120f, Utils.millisToPx(30 * minute, context), 0f)
        assertEquals(30 * minute, Utils.pxToMillis(120, context))
    }

    @Test
    fun positionAndOffsetFollowTheProgrammeWidths() {
        // widths 120, 240 and 60 px
        val programs = listOf(program(1, 0, 30 * minute), program(2, 30 * minute, 90 * minute), program(3, 90 * minute, 105 * minute))
        assertEquals(Pair(0, 0), Utils.getPositionAndOffset(context, programs, 0))
        assertEquals(Pair(0, 119), Utils.getPositionAndOffset(context, programs, 119))
        assertEquals(Pair(1, 0), Utils.getPositionAndOffset(context, programs, 120))
        // 370 px is past 120 + 240 = 360, so it lies 10 px into the third programme.
        assertEquals(Pair(2, 10), Utils.getPositionAndOffset(context, programs, 370))
        // past the end: the last programme, offset beyond it
        assertEquals(Pair(2, 100), Utils.getPositionAndOffset(context, programs, 460))
        // a trimmed programme counts with its trimmed width
        val trimmed = listOf(program(1, 0, 30 * minute).copy(millisForWidth = 15 * minute), programs[1])
        // Trimmed to 15 min, the first programme is 60 px wide, so 60 px is the start of the
        // second.
        assertEquals(Pair(1, 0), Utils.getPositionAndOffset(context, trimmed, 60))
    }

    @Test
    fun scrollXIsClampedToTheRow() {
        val row = View(context)
        // 60 min is 240 px; -10 min clamps to 0, and 300 min clamps to the row's 120-minute end,
        // 480 px.
        assertEquals(240, row.calculateScrollX(60 * minute, 0, 120 * minute))
        assertEquals(0, row.calculateScrollX(-10 * minute, 0, 120 * minute))
        assertEquals(480, row.calculateScrollX(300 * minute, 0, 120 * minute))
    }

    @Test
    fun normalizerAlignsToHalfHoursAndFillsOrTrimsEachChannel() {
        val half = 30 * minute
        val channel = EpgData.EpgChannel(1, "c", 1, null, null, false, false, arrayListOf(
            program(1, 10 * minute, 50 * minute),
            program(2, 50 * minute, 100 * minute),
        ))
        val early = EpgData.EpgChannel(2, "d", 2, null, null, false, false, arrayListOf(program(3, -20 * minute, 200 * minute)))
        val data = EpgDataNormalizer.normalize(EpgData(arrayListOf(), arrayListOf(channel, early), 17 * minute, 95 * minute))

        assertEquals(0L, data.epgStartTime)
        // The window is 4 × 30 = 120 min, four half-hour slots, which getTimeSlots confirms below.
        assertEquals(4 * half, data.epgEndTime)
        // channel 1: fillers before and after its programmes
        val programs = data.channels[0].programs
        // Fillers have id -1 and cover 0–10 min before the programmes and 100–120 min after them.
        assertEquals(listOf(-1, 1, 2, -1), programs.map { it.id })
        assertEquals(true, programs[0].isEmpty)
        assertEquals(Pair(0L, 10 * minute), programs[0].startTime to programs[0].endTime)
        assertEquals(Pair(100 * minute, 120 * minute), programs[3].startTime to programs[3].endTime)
        // channel 2: one programme wider than the window on both sides is as wide as the window
        assertEquals(listOf(3), data.channels[1].programs.map { it.id })
        // The -20 to 200 min programme is cut to the 0–120 window, a 120-minute width, that is 480
        // px.
        assertEquals(120 * minute, data.channels[1].programs[0].millisForWidth)
        assertEquals(EpgDataNormalizer.getTimeSlots(data).size, 4)
    }
}
