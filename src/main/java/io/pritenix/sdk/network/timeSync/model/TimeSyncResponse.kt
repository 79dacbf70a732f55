/*
 * Data shape for a time-sync response, reading the server time from the "epoch_millis" JSON field.
 */
package io.pritenix.sdk.network.timeSync.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TimeSyncResponse(@SerialName("epoch_millis") val serverTime: Long)
