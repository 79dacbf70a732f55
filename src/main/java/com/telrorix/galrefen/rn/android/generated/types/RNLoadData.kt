/*
 * Pairs a required resolvable source with an optional autoPlay flag.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNLoadData(
    val source: RNResolvableSource,
    val autoPlay: Boolean?,
): Mappable() {
}
