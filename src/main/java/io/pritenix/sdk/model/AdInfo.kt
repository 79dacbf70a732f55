/*
 * Holds an advertising identifier together with whether limited ad tracking is turned on.
 */
package io.pritenix.sdk.model

data class AdInfo(
    val id: String,
    val isLimitedAdTrackingEnabled: Boolean
)
