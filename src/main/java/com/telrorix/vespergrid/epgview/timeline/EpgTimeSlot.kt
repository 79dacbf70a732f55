/*
 * Wraps a timestamp whose toString renders it as a date string.
 */
package com.telrorix.vespergrid.epgview.timeline

import com.telrorix.vespergrid.epgview.utils.toDateString

data class EpgTimeSlot(val time: Long) {
    override fun toString(): String = time.toDateString()
}
