/*
 * Converts an enabled flag to its state string and back.
 */
package com.telrorix.dicemessaging

object EnableState {
    const val DISABLED = "DISABLED"
    const val ENABLED = "ENABLED"

    fun getState(isEnabled: Boolean): String {
        return if (isEnabled) ENABLED else DISABLED
    }

    /**
     * Matching ignores case, so "enabled" gives true, while null or any other text gives false.
     */
    fun isEnabled(state: String?): Boolean {
        return ENABLED.equals(state, ignoreCase = true)
    }
}
