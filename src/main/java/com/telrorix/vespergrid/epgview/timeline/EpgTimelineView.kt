/*
 * Lays out a horizontal strip of half-hour time cells whose widths follow the grid's time-to-pixel
 * scale, and keeps it in step with the rest of the grid through the shared EpgManager. A scroll
 * the user makes here is passed on as a dx to the manager, and the manager calls onScrollByX or
 * onScrollToX on every listener. The manager's scrollTriggeredBy field marks which view is driving
 * a scroll, so that view ignores its own echo. setEpgManager must be called before the first
 * scroll, or reading the lateinit epgManager throws.
 */
package com.telrorix.vespergrid.epgview.timeline

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrorix.vespergrid.EpgViewConfig
import com.telrorix.vespergrid.R
import com.telrorix.vespergrid.epgview.EpgManager
import com.telrorix.vespergrid.epgview.data.EpgTimeSlotDiffCallback
import com.telrorix.vespergrid.epgview.utils.Utils
import com.telrorix.vespergrid.epgview.utils.isRtl
import java.util.Date

/**
 * The time bar: one cell per half-hour slot. Scrolling it scrolls the whole grid through the
 * [EpgManager]; it follows scrolls that start elsewhere.
 */
class EpgTimelineView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs), EpgManager.OnScrollListener {

    private lateinit var epgManager: EpgManager
    private var epgViewConfig = EpgViewConfig()
    private var timeSlots: List<EpgTimeSlot> = emptyList()
    private val slotWidth get() = Utils.millisToPx(EpgViewConfig.timeSlotInterval, context).toInt()
    private val linearLayoutManager = LinearLayoutManager(context, HORIZONTAL, false)

    init {
        layoutManager = linearLayoutManager
        adapter = TimeSlotAdapter()
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only a scroll that nobody else is driving is forwarded. Marking this view first
                // makes the manager's call back into onScrollByX a no-op here. Clearing the mark
                // afterwards lets the next scroll from any view through.
                if (epgManager.scrollTriggeredBy == null) {
                    epgManager.scrollTriggeredBy = this@EpgTimelineView
                    epgManager.onScrolled(dx)
                    epgManager.scrollTriggeredBy = null
                }
            }
        })
    }

    internal fun setEpgManager(manager: EpgManager) {
        epgManager = manager
        manager.addScrollListener(this)
    }

    fun setEpgViewConfig(config: EpgViewConfig) {
        epgViewConfig = config
    }

    fun setTimeSlots(slots: List<EpgTimeSlot>) {
        // The diff compares the old list with the new one before the field is replaced. The
        // updates are dispatched only after the assignment, so that the rebinds read the new
        // slots.
        val diff = DiffUtil.calculateDiff(EpgTimeSlotDiffCallback(timeSlots, slots))
        timeSlots = slots
        diff.dispatchUpdatesTo(adapter!!)
    }

    /** Re-binds the labels, e.g. after the 12/24-hour setting or the locale changed. */
    fun refreshLabels() {
        adapter?.notifyItemRangeChanged(0, timeSlots.size)
    }

    override fun onScrollByX(dx: Int) {
        if (epgManager.scrollTriggeredBy != this) scrollBy(dx, 0)
    }

    override fun onScrollToX(x: Int) {
        if (epgManager.scrollTriggeredBy != this) {
            // In RTL the shared x is negative, so it is flipped to a distance from the first slot.
            // For example, with slotWidth 300 and x 750, position 2 is shown with an offset of
            // -150, which puts the start edge 150px into the third slot.
            val px = if (isRtl()) -x else x
            linearLayoutManager.scrollToPositionWithOffset(px / slotWidth, -(px % slotWidth))
        }
    }

    private inner class TimeSlotAdapter : Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            object : ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_epg_time_slot, parent, false)) {}

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.itemView.layoutParams.width = slotWidth
            // The format is built at each bind from the current config, which is why refreshLabels
            // alone is enough to show a new 12/24-hour setting or locale.
            val format = EpgViewConfig.createDateFormat(epgViewConfig.is24HourFormat, epgViewConfig.locale)
            holder.itemView.findViewById<TextView>(R.id.time).text = format.format(Date(timeSlots[position].time))
        }

        override fun getItemCount(): Int = timeSlots.size
    }
}
