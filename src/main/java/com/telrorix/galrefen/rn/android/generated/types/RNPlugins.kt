/*
 * Groups the optional overlay and embedded plugin definitions, either of which may be null.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNPlugins(
    /**
     * Overlay plugins
     */
    val overlays: RNOverlayPlugins?,

    /**
     * Embedded plugins
     */
    val embedded: RNEmbeddedPlugins?
) : Mappable()
