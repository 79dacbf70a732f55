package com.alletec.doris.custom.ui.plugins

/**
 * A data class representing a button in the overlay plugin.
 *
 * @property iconUrl The URL of the button icon.
 * @property label The label of the button.
 */
data class OverlayButton(
    val iconUrl: String,
    val label: String
)
