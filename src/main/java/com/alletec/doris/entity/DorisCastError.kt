/*
 * Named cast errors with fixed code -1; two shared instances cover load and authentication
 * failures.
 */
package com.alletec.doris.entity

data class DorisCastError(override val name: String) : DorisPlayerError(name, -1, null)  {
    companion object {
        val loadError: DorisCastError = DorisCastError("CHROMECAST_LOAD_ERROR")
        val authError: DorisCastError = DorisCastError("CHROMECAST_AUTH_ERROR")
    }
}
