/*
 * Converts a casting flag to a state string and back; matching ignores case.
 */
package com.telrorix.dicemessaging

object CastState {
    const val CASTING = "CASTING"
    const val NOT_CASTING = "NOT_CASTING"

    fun getState(isCasting: Boolean) = if (isCasting) CASTING else NOT_CASTING

    /**
     * A null state yields false.
     */
    fun isCasting(state: String?): Boolean = CASTING.equals(state, ignoreCase = true)
}
