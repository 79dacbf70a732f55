/*
 * Compares two time-slot lists for DiffUtil: slots are the same item when their time values match,
 * and their contents are the same when the slot objects are equal, so a changed slot at an
 * unchanged time is redrawn rather than moved.
 */
package com.telrorix.vespergrid.epgview.data

import androidx.recyclerview.widget.DiffUtil
import com.telrorix.vespergrid.epgview.timeline.EpgTimeSlot

class EpgTimeSlotDiffCallback(
   private val oldTimeSlots: List<EpgTimeSlot>,
   private val newTimeSlots: List<EpgTimeSlot>
) : DiffUtil.Callback() {
   override fun getOldListSize(): Int = oldTimeSlots.size

   override fun getNewListSize(): Int = newTimeSlots.size

   override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      return oldTimeSlots[oldItemPosition].time == newTimeSlots[newItemPosition].time
   }

   override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      return oldTimeSlots[oldItemPosition] == newTimeSlots[newItemPosition]
   }
}
