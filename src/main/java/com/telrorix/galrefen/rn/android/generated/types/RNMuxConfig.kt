/*
 * Holds an optional player name and player version, both nullable strings.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNMuxConfig(
    val playerName: String?,
    val playerVersion: String?,
): Mappable() {
}
