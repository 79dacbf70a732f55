/*
 * Pairs an advertising identifier with its limit-ad-tracking flag, under a differently named flag
 * property.
 */
package io.pritenix.sdk.model

data class AdvertisingInfo(
    val id: String,
    val isLimitAdTrackingEnabled: Boolean
)
