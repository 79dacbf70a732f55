/*
 * Holds one non-null plugin component under the slideUp field.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNEmbeddedPlugins(
    val slideUp: RNPluginComponent,
) : Mappable()
