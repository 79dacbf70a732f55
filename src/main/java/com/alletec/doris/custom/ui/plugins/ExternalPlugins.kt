package com.alletec.doris.custom.ui.plugins

/**
 * Data class for external plugins.
 *
 * @property overlays The overlay plugins configuration and layout settings.
 */
data class ExternalPlugins(
    val overlays: OverlayPlugins? = null,
    val embedded: EmbeddedPlugins? = null
) {
    /**
     * Data class for overlay plugins.
     *
     * @property side The side overlay plugin component.
     * @property expanded The expanded overlay plugin component.
     */
    data class OverlayPlugins(
        val side: SideOverlayPluginComponent? = null,
        val expanded: ExpandedOverlayPluginComponent? = null
    )

    /**
     * Unlike the overlay fields, the slide-up factory is required once embedded plugins are given;
     * leaving embedded null disables them.
     */
    data class EmbeddedPlugins(
        val slideUp: EmbeddedPluginFactory
    )
}
