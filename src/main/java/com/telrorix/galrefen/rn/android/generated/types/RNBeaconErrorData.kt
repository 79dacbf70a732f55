/*
 * Wraps one non-null beacon error reason in a Mappable data class.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNBeaconErrorData(
    val reason: RNBeaconErrorReason,
) : Mappable()
