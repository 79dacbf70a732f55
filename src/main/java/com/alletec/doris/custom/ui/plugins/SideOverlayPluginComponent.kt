/*
 * Holds an OverlayButton together with an OverlayPluginFactory as one value with data class
 * equality and copy.
 */
package com.alletec.doris.custom.ui.plugins

data class SideOverlayPluginComponent(
    val button: OverlayButton,
    val factory: OverlayPluginFactory
)
