/*
 * Adds a button icon URL and a TTS identifier to a plugin component, and all three fields are
 * required.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNButtonPluginComponent(
    val buttonIconUrl: String,
    val buttonTTSIdentifier: String,
    val component: RNPluginComponent,
) : Mappable()
