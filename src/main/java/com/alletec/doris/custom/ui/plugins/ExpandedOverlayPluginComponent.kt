package com.alletec.doris.custom.ui.plugins

/**
 * Data class for the configuration of an expanded overlay plugin.
 *
 */
data class ExpandedOverlayPluginComponent(
    val button: OverlayButton,
    val bottomOverlayFactory: OverlayPluginFactory,
    val sideOverlayFactory: OverlayPluginFactory
)
