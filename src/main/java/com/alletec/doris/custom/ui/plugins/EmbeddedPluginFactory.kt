package com.alletec.doris.custom.ui.plugins

import android.view.ViewGroup

/**
 * Factory interface for creating a custom view that can be embedded in the player UI.
 *
 */
fun interface EmbeddedPluginFactory {
    /**
     * Factory method to create the content view for this embedded plugin.
     */
    fun createContentView(): ViewGroup
}
