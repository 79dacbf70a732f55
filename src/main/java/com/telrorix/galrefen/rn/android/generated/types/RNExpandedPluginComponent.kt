/*
 * Holds an optional button icon URL and TTS identifier, plus two required plugin components for
 * the bottom and side positions.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNExpandedPluginComponent(
    val buttonIconUrl: String?,
    val buttonTTSIdentifier: String?,
    val bottom: RNPluginComponent,
    val side: RNPluginComponent,
): Mappable() {
}
