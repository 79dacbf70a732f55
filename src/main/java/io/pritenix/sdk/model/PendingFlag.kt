/*
 * Names pending conditions; GEO and TIME_SYNC carry a 2000 timeout, which makes them soft flags,
 * while CONFIG and SAMPLING keep zero.
 */
package io.pritenix.sdk.model

sealed class PendingFlag(val softFlagTimeout: Long = 0L) {

    object GEO : PendingFlag(2000L)
    object CONFIG : PendingFlag()
    object SAMPLING : PendingFlag()
    object TIME_SYNC : PendingFlag(2000L)

    fun isSoftFlag(): Boolean {
        return softFlagTimeout > 0
    }

}
