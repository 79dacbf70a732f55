/*
 * Converts a nullable JSONArray into a list holding only its Int elements; a null array gives an
 * empty list.
 */
package com.alletec.doris.utils

import org.json.JSONArray

internal fun JSONArray?.toIntList(): List<Int> {
    if (this == null) return emptyList()

    val mutableList = mutableListOf<Int>()
    for (i in 0 until length()) {
        get(i).let {
            // Elements that are not boxed Int, such as Long, Double or strings, are skipped rather
            // than converted.
            if (it is Int) mutableList.add(it)
        }
    }
    return mutableList
}
