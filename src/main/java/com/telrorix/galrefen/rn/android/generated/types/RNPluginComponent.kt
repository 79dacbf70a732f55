package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

/**
 * The definition of a plugin component
 */
data class RNPluginComponent(
    /**
     * An optional fixed height for the plugin component
     */
    val height: Double?,

    /**
     * An optional fixed width for the plugin component
     */
    val width: Double?,

    /**
     * The AppRegistry component name
     */
    val name: String,

    /**
     * Any custom properties to be passed to the plugin
     */
    val initialProps: Map<String, Any>?
) : Mappable()
