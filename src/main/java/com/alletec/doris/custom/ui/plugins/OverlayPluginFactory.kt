package com.alletec.doris.custom.ui.plugins

import com.alletec.doris.custom.ui.view.overlay.base.IOverlayContentView

/**
 * Factory interface for creating a custom view that can be shown in the player UI as an overlay.
 *
 */
fun interface OverlayPluginFactory {
    /**
     * Factory method to create the content view for this overlay plugin.
     */
    fun createContentView(): IOverlayContentView
}
