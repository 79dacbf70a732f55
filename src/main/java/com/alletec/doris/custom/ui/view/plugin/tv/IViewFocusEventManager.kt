package com.alletec.doris.custom.ui.view.plugin.tv

import android.view.View
import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent

/**
 * Manager for dispatching events to focused view elements on TV devices.
 */
interface IViewFocusEventManager {

    /**
     * Executed when focus changes on the specified view element and the player components.
     */
    fun onFocusChange(view: View, hasFocus: Boolean)

    /**
     * Request for focus on a UI component.
     */
    fun requestFocus(component: BaseComponent<*>)
}
