/*
 * Converts a visibility flag to "visible" or "invisible" and back.
 */
package com.telrorix.dicemessaging

object VisibleState {
    const val VISIBLE = "visible"
    const val INVISIBLE = "invisible"

    fun getState(isVisible: Boolean) = if (isVisible) VISIBLE else INVISIBLE

    /**
     * Null or unknown text reads as invisible; case is ignored.
     */
    fun isVisible(state: String?): Boolean = VISIBLE.equals(state, ignoreCase = true)
}
