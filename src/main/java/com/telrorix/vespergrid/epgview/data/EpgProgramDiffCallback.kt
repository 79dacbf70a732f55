package com.telrorix.vespergrid.epgview.data

import androidx.recyclerview.widget.DiffUtil

/**
 * Callback implementation for comparing old and new lists of EpgPrograms.
 *
 * This class is used with [DiffUtil] for efficiently updating RecyclerViews.
 *
 * @property oldPrograms The original list of [EpgData.EpgProgram] items.
 * @property newPrograms The new list of [EpgData.EpgProgram] items.
 * @constructor Creates a new EpgProgramDiffCallback.
 */
class EpgProgramDiffCallback(
    private val oldPrograms: List<EpgData.EpgProgram>,
    private val newPrograms: List<EpgData.EpgProgram>
) : DiffUtil.Callback() {

    /**
     * Determines if two items represent the same program based on their IDs.
     *
     * @param oldItemPosition The position of the item in the old list.
     * @param newItemPosition The position of the item in the new list.
     * @return true if the items have the same ID, false otherwise.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Identity is the id only; filler programs all share id -1 and so count as the same item.
        return oldPrograms[oldItemPosition].id == newPrograms[newItemPosition].id
    }

    /**
     * Determines if the content of two items is the same.
     * This method is only called if areItemsTheSame() returns true.
     *
     * @param oldItemPosition The position of the item in the old list.
     * @param newItemPosition The position of the item in the new list.
     * @return true if the contents of the items are equal, false otherwise.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Relies on EpgProgram equality, so any changed field counts as a content change.
        return oldPrograms[oldItemPosition] == newPrograms[newItemPosition]
    }

    /**
     * @return The size of the old list of programs.
     */
    override fun getOldListSize(): Int = oldPrograms.size

    /**
     * @return The size of the new list of programs.
     */
    override fun getNewListSize(): Int = newPrograms.size
}
