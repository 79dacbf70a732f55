/*
 * Replaces one EPG row's accessibility scroll-forward and scroll-backward actions so that each
 * moves the view by one program, relative to the item holding accessibility focus.
 * performAccessibilityAction checks that this item has a neighbour in the requested direction. It
 * then calls accessibilityScroll, which picks an LTR or RTL routine from the row's layout
 * direction. Each routine turns program times into a pixel difference from epgManager.scrollX and
 * smooth scrolls it. For long distances it first jumps most of the way with scrollHorizontallyBy,
 * reports that jump to epgManager.onScrolled, and then smooth scrolls the final row width.
 */
package com.telrorix.vespergrid.epgview.program

import android.content.Context
import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telrorix.vespergrid.epgview.utils.calculateScrollX
import com.telrorix.vespergrid.epgview.utils.findAccessibilityFocusedItemPosition
import com.telrorix.vespergrid.epgview.utils.isRtl
import com.telrorix.vespergrid.epgview.utils.millisToPx

import kotlin.math.abs

/**
 * Holds the Context used to convert program durations to pixels, and the row whose adapter, scroll
 * state and epgManager drive every scroll; orientation is horizontal and not reversed.
 */
class EpgRowViewLinearLayoutManagerClosure internal constructor(
    private val programContext: Context,
    private val epgRow: EpgRowView,
) : LinearLayoutManager(programContext, LinearLayoutManager.HORIZONTAL, false) {

    override fun performAccessibilityAction(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
        action: Int,
        args: Bundle?,
    ): Boolean {
        // Both scroll actions return true even when nothing scrolls (no adapter, no focused item
        // or no neighbour), so LinearLayoutManager's default scrolling never runs for them.
        return when (action) {
            AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD -> {
                this@EpgRowViewLinearLayoutManagerClosure.epgRow.programAdapter?.run {
                    // Check if we have accessibility focus on any item
                    val accessibilityFocusedItem = this@EpgRowViewLinearLayoutManagerClosure.findAccessibilityFocusedItemPosition()
                    // Position 0 has no previous program, so focus on the first item, or no
                    // focused item at all, leaves the row unmoved.
                    accessibilityFocusedItem
                        ?.takeIf { it > 0 }
                        ?.let { currentAccessibilityFocusedItem ->
                            this@EpgRowViewLinearLayoutManagerClosure.accessibilityScroll(
                                fromPosition = currentAccessibilityFocusedItem,
                                isForward = false,
                                recycler = recycler,
                                state = state,
                            )
                        }
                }
                true
            }

            AccessibilityNodeInfo.ACTION_SCROLL_FORWARD -> {
                // Inside this run block, this is the adapter's item count, so the check below
                // keeps the focused position below the last index; with 5 items, positions 0 to 3
                // can scroll forward.
                this@EpgRowViewLinearLayoutManagerClosure.epgRow.programAdapter?.itemCount?.run {
                    // Check if we have accessibility focus on any item
                    val accessibilityFocusedItem = this@EpgRowViewLinearLayoutManagerClosure.findAccessibilityFocusedItemPosition()
                    accessibilityFocusedItem
                        ?.takeIf { it < (this - 1) }
                        ?.let { currentAccessibilityFocusedItem ->
                            this@EpgRowViewLinearLayoutManagerClosure.accessibilityScroll(
                                fromPosition = currentAccessibilityFocusedItem,
                                isForward = true,
                                recycler = recycler,
                                state = state,
                            )
                        }
                }
                true
            }

            else -> {
                super.performAccessibilityAction(recycler, state, action, args)
            }
        }
    }

    /**
     * Scrolls from [fromPosition] towards the next or previous item based on [isForward],
     * using the RTL or LTR variant depending on the row's layout direction.
     */
    private fun accessibilityScroll(
        fromPosition: Int,
        isForward: Boolean,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
    ) {
        // isRtl on the row chooses the mirrored arithmetic; the two routines share their structure
        // and differ in signs and in which branch handles forward or backward.
        if (this.epgRow.isRtl()) {
            accessibilityScrollRtl(
                fromPosition = fromPosition,
                isForward = isForward,
                recycler = recycler,
                state = state,
            )
        } else {
            accessibilityScrollLtr(
                fromPosition = fromPosition,
                isForward = isForward,
                recycler = recycler,
                state = state,
            )
        }
    }

    private fun accessibilityScrollLtr(
        fromPosition: Int,
        isForward: Boolean,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
    ) {
        this.epgRow.programAdapter?.run {
            val programs = programs ?: return@run
            // The first program's start and the last program's end bound the timeline passed to
            // calculateScrollX; an empty list returns without scrolling.
            val minStartTime = programs.firstOrNull()?.startTime ?: return@run
            val maxEndTime = programs.lastOrNull()?.endTime ?: return@run
            // toPosition is not range checked here; getOrNull below yields null outside the list
            // and the routine returns.
            val toPosition = if (isForward) fromPosition + 1 else fromPosition - 1
            // The 500 px floor keeps the jump-and-smooth split usable when width is 0 or small.
            val epgRowWidth = this@EpgRowViewLinearLayoutManagerClosure.width.coerceAtLeast(500)

            if (isForward) {
                // Scroll to most left visible of next program
                val nextItem = programs.getOrNull(toPosition)
                val nextItemStart = nextItem?.startTime ?: return@run
                // Pixel distance from the shared scrollX to a point 100 px before the next
                // program's start, with calculateScrollX used as an absolute horizontal offset;
                // for example, an offset of 3000 and a scrollX of 1000 give 1900.
                val scrollDiff = this@EpgRowViewLinearLayoutManagerClosure.epgRow.calculateScrollX(nextItemStart, minStartTime, maxEndTime) - 100 - this@EpgRowViewLinearLayoutManagerClosure.epgRow.epgManager.scrollX
                // With row width 1080 and a diff of 1900, the row jumps 820 at once and then
                // smooth scrolls 1080; a diff of 500 is smooth scrolled whole, and a zero or
                // negative diff leaves the row where it is.
                if (scrollDiff > epgRowWidth) {
                    // Jump most of the distance, then smooth scroll the remaining row width.
                    this@EpgRowViewLinearLayoutManagerClosure.scrollHorizontallyBy(scrollDiff - epgRowWidth, recycler, state)
                    // scrollHorizontallyBy moves only this layout manager, so the same amount is
                    // reported to epgManager.onScrolled, with scrollTriggeredBy naming this row
                    // just for that call and reset to null straight after.
                    this@EpgRowViewLinearLayoutManagerClosure.epgRow.epgManager.scrollTriggeredBy = this@EpgRowViewLinearLayoutManagerClosure.epgRow
                    this@EpgRowViewLinearLayoutManagerClosure.epgRow.epgManager.onScrolled(scrollDiff - epgRowWidth)
                    this@EpgRowViewLinearLayoutManagerClosure.epgRow.epgManager.scrollTriggeredBy = null
                    this@EpgRowViewLinearLayoutManagerClosure.epgRow.smoothScrollBy(epgRowWidth, 0)
                } else if (scrollDiff > 0) {
                    this@EpgRowViewLinearLayoutManagerClosure.epgRow.smoothScrollBy(scrollDiff, 0)
                }
            } else {
                // Scroll to most right visible of currently focussed
                val previousItem = programs.getOrNull(toPosition)
                // Width in px of the program before the focused one, from its millisForWidth
                // through millisToPx and truncated to Int; a missing program or width returns
                // without scrolling.
                val previousItemSize = previousItem?.millisForWidth?.let { this@EpgRowViewLinearLayoutManagerClosure.programContext.millisToPx(it) }?.toInt() ?: return@run
                val currentItem = programs.getOrNull(fromPosition)
                val currentItemStart = currentItem?.startTime ?: return@run
                // This threshold uses the raw width, not the 500 floor. If the previous program is
                // wider than the row less 100 px, the target puts the focused program's start 100
                // px from the right edge. Otherwise the target lies the previous program's full
                // width before that start, so the previous program fits entirely.
                val scrollDiff = if (previousItemSize > (this@EpgRowViewLinearLayoutManagerClosure.width - 100)) {
                    // Program too large to be fully visible
                    this@EpgRowViewLinearLayoutManagerClosure.epgRow.calculateScrollX(currentItemStart, minStartTime, maxEndTime) - this@EpgRowViewLinearLayoutManagerClosure.width + 100 - this@EpgRowViewLinearLayoutManagerClosure.epgRow.epgManager.scrollX
                } else {
                    // Program fully visible
                    this@EpgRowViewLinearLayoutManagerClosure.epgRow.calculateScrollX(currentItemStart, minStartTime, maxEndTime) - previousItemSize - this@EpgRowViewLinearLayoutManagerClosure.epgRow.epgManager.scrollX
                }

                // Backward diffs are negative: with width 1080 and a diff of -2000, the row jumps
                // -920, reports -920 and then smooth scrolls -1080; a diff of -300 is smooth
                // scrolled whole, and zero or positive does nothing.
                if (abs(scrollDiff) > epgRowWidth) {
                    // Jump most of the distance, then smooth scroll the remaining row width.
                    this@EpgRowViewLinearLayoutManagerClosure.scrollHorizontallyBy(scrollDiff + epgRowWidth, recycler, state)
                    this@EpgRowViewLinearLayoutManagerClosure.epgRow.epgManager.scrollTriggeredBy = this@EpgRowViewLinearLayoutManagerClosure.epgRow
                    this@EpgRowViewLinearLayoutManagerClosure.epgRow.epgManager.onScrolled(scrollDiff + epgRowWidth)
                    this@EpgRowViewLinearLayoutManagerClosure.epgRow.epgManager.scrollTriggeredBy = null
                    this@EpgRowViewLinearLayoutManagerClosure.epgRow.smoothScrollBy(-epgRowWidth, 0)
                } else if (scrollDiff < 0) {
                    this@EpgRowViewLinearLayoutManagerClosure.epgRow.smoothScrollBy(scrollDiff, 0)
                }
            }
        }
    }

    /**
     * Mirror of accessibilityScrollLtr: the 100 px margin and the row width are added instead of
     * subtracted, forward moves are handled like LTR backward moves with negative diffs, and
     * backward moves use positive diffs.
     */
    private fun accessibilityScrollRtl(
        fromPosition: Int,
        isForward: Boolean,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
    ) {
        this.epgRow.programAdapter?.run {
            val programs = programs ?: return@run
            val minStartTime = programs.firstOrNull()?.startTime ?: return@run
            val maxEndTime = programs.lastOrNull()?.endTime ?: return@run
            val toPosition = if (isForward) fromPosition + 1 else fromPosition - 1
            val epgRowWidth = this@EpgRowViewLinearLayoutManagerClosure.width.coerceAtLeast(500)

            if (isForward) {
                // Scroll to most left visible of next program
                val nextItem = programs.getOrNull(toPosition)
                val nextItemStart = nextItem?.startTime ?: return@run
                // For example, calculateScrollX 500 and scrollX 2000 give 500 + 100 - 2000 =
                // -1400, which with width 1080 jumps -320 and then smooth scrolls -1080.
                val scrollDiff = this@EpgRowViewLinearLayoutManagerClosure.epgRow.calculateScrollX(nextItemStart, minStartTime, maxEndTime) + 100 - this@EpgRowViewLinearLayoutManagerClosure.epgRow.epgManager.scrollX
                if (abs(scrollDiff) > epgRowWidth) {
                    // Jump most of the distance, then smooth scroll the remaining row width.
                    this@EpgRowViewLinearLayoutManagerClosure.scrollHorizontallyBy(scrollDiff + epgRowWidth, recycler, state)
                    this@EpgRowViewLinearLayoutManagerClosure.epgRow.epgManager.scrollTriggeredBy = this@EpgRowViewLinearLayoutManagerClosure.epgRow
                    this@EpgRowViewLinearLayoutManagerClosure.epgRow.epgManager.onScrolled(scrollDiff + epgRowWidth)
                    this@EpgRowViewLinearLayoutManagerClosure.epgRow.epgManager.scrollTriggeredBy = null
                    this@EpgRowViewLinearLayoutManagerClosure.epgRow.smoothScrollBy(-epgRowWidth, 0)
                } else if (scrollDiff < 0) {
                    this@EpgRowViewLinearLayoutManagerClosure.epgRow.smoothScrollBy(scrollDiff, 0)
                }
            } else {
                // Scroll to most right visible of currently focussed
                val previousItem = programs.getOrNull(toPosition)
                val previousItemSize = previousItem?.millisForWidth?.let { this@EpgRowViewLinearLayoutManagerClosure.programContext.millisToPx(it) }?.toInt() ?: return@run
                val currentItem = programs.getOrNull(fromPosition)
                val currentItemStart = currentItem?.startTime ?: return@run
                // Same choice as the LTR branch with the signs flipped: the row width less 100 px,
                // or the previous program's width, is added to the focused program's offset.
                val scrollDiff = if (previousItemSize > (this@EpgRowViewLinearLayoutManagerClosure.width - 100)) {
                    // Program too large to be fully visible
                    this@EpgRowViewLinearLayoutManagerClosure.epgRow.calculateScrollX(currentItemStart, minStartTime, maxEndTime) + this@EpgRowViewLinearLayoutManagerClosure.width - 100 - this@EpgRowViewLinearLayoutManagerClosure.epgRow.epgManager.scrollX
                } else {
                    // Program fully visible
                    this@EpgRowViewLinearLayoutManagerClosure.epgRow.calculateScrollX(currentItemStart, minStartTime, maxEndTime) + previousItemSize - this@EpgRowViewLinearLayoutManagerClosure.epgRow.epgManager.scrollX
                }

                // With width 1080 and a diff of 1500, the row jumps 420, reports 420 and smooth
                // scrolls 1080; a diff of 400 is smooth scrolled whole, and zero or negative does
                // nothing.
                if (scrollDiff > epgRowWidth) {
                    // Jump most of the distance, then smooth scroll the remaining row width.
                    this@EpgRowViewLinearLayoutManagerClosure.scrollHorizontallyBy(scrollDiff - epgRowWidth, recycler, state)
                    this@EpgRowViewLinearLayoutManagerClosure.epgRow.epgManager.scrollTriggeredBy = this@EpgRowViewLinearLayoutManagerClosure.epgRow
                    this@EpgRowViewLinearLayoutManagerClosure.epgRow.epgManager.onScrolled(scrollDiff - epgRowWidth)
                    this@EpgRowViewLinearLayoutManagerClosure.epgRow.epgManager.scrollTriggeredBy = null
                    this@EpgRowViewLinearLayoutManagerClosure.epgRow.smoothScrollBy(epgRowWidth, 0)
                } else if (scrollDiff > 0) {
                    this@EpgRowViewLinearLayoutManagerClosure.epgRow.smoothScrollBy(scrollDiff, 0)
                }
            }
        }
    }
}
