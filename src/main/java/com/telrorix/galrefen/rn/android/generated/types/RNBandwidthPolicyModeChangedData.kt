/*
 * Carries the new bandwidth policy mode as its single non-null field.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNBandwidthPolicyModeChangedData(
    val bandwidthPolicyMode: RNBandwidthPolicyMode,
) : Mappable()
