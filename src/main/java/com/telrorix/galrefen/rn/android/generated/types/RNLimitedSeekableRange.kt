/*
 * Holds optional start and end positions, either of which may be null.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNLimitedSeekableRange(
    val start: Double?,
    val end: Double?,
): Mappable() {
}
