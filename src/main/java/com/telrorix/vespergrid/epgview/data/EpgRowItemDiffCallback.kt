/*
 * Compares two mixed lists of category and channel rows for DiffUtil. Rows count as the same item
 * only when both are categories or both are channels with equal ids; any other pairing, including
 * a category and a channel sharing an id, counts as different, while content sameness falls back
 * to equals.
 */
package com.telrorix.vespergrid.epgview.data

import androidx.recyclerview.widget.DiffUtil

class EpgRowItemDiffCallback(
   private val oldItems: List<Any>,
   private val newItems: List<Any>
) : DiffUtil.Callback() {
   override fun getOldListSize(): Int = oldItems.size

   override fun getNewListSize(): Int = newItems.size

   override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      val oldItem = oldItems[oldItemPosition]
      val newItem = newItems[newItemPosition]

      return when {
         oldItem is EpgData.EpgCategory && newItem is EpgData.EpgCategory ->
            oldItem.id == newItem.id

         oldItem is EpgData.EpgChannel && newItem is EpgData.EpgChannel ->
            oldItem.id == newItem.id

         else -> false
      }
   }

   override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      return oldItems[oldItemPosition] == newItems[newItemPosition]
   }
}
