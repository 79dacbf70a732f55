/*
 * Pairs a bandwidth policy mode with a Double threshold, and no range is enforced on the
 * threshold.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNBandwidthPolicy(
    val mode: RNBandwidthPolicyMode,
    val threshold: Double,
) : Mappable()
