package com.amazon.mediatailorsdk.utils

import kotlin.math.ceil

/**
 * The list must be sorted in comparator order. A positive comparator result means the target lies
 * after the item. Returns -1 when the list is empty or has no match.
 */
fun <T, D> binarySearchExact(
    target: T,
    list: ArrayList<D>,
    comparator: (target: T, item: D) -> Double,
): Int {
    var min = 0
    var max = list.size
    if (max > 0) {
        max--
        while (min <= max) {
            // The ceiling midpoint keeps k within [min, max].
            val k = ceil((min + max) / 2.0).toInt()
            val result = comparator(target, list[k])
            when {
                result == 0.0 -> return k
                result > 0 -> min = k + 1
                else -> max = k - 1
            }
        }
    }
    return -1
}

/**
 * Returns the index of an exact match, else of the last item below the target. For [10,20,30] and
 * 25 it returns 1. Returns -1 if the target is below every item.
 */
fun <T, D> binarySearchExactOrRightBelow(
    target: T,
    list: ArrayList<D>,
    comparator: (target: T, item: D) -> Double,
): Int {
    var min = 0
    var max = list.size
    if (max > 0) {
        max--

        while (min < max) {
            val k = ceil((min + max) / 2.0).toInt()
            val result = comparator(target, list[k])
            when {
                result == 0.0 -> return k
                result > 0 -> min = k
                else -> max = k - 1
            }
        }
        // At this point min == max. Index 0 is only valid if the target is not below the first
        // item.
        if (min > 0 || comparator(target, list[min]) >= 0) {
            // that is we are pointing to item closest to the target
            return min
        }
    }
    return -1
}

// Similar to binarySearchExactOrRightBelow but returns index of next item if exact match fails
fun <T, D> binarySearchExactOrRightAbove(
    target: T,
    list: ArrayList<D>,
    comparator: (target: T, item: D) -> Double,
): Int {
    val size = list.size
    if (size > 0) {
        val index = binarySearchExactOrRightBelow(target, list, comparator)
        if (index < 0) {
            return 0 // Target is below the first item
        }
        val result = comparator(target, list[index])
        return when {
            result == 0.0 -> index // Exact match
            index + 1 < size -> index + 1 // Next item if exists
            else -> -1 // No valid next item
        }
    }
    return -1 // List is empty
}
