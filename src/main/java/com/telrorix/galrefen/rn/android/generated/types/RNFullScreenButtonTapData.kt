/*
 * Wraps a single required RNPlayerViewDisplayType in a Mappable data class.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNFullScreenButtonTapData(
    val displayType: RNPlayerViewDisplayType,
): Mappable() {
}
