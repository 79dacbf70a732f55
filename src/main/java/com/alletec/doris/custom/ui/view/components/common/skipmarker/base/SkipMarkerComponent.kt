/*
 * Base for skip-marker components that wrap an optional view, take Input calls, and forward user
 * actions to a replaceable output. EMPTY is a shared instance built with a null view.
 */
package com.alletec.doris.custom.ui.view.components.common.skipmarker.base

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.components.common.base.IBaseComponentKeyEventOutput
import com.alletec.doris.custom.ui.view.components.common.base.IFocusableComponent

abstract class SkipMarkerComponent<T : BaseView>(view: T?) : BaseComponent<T>(view),
    ISkipMarkerComponent.Input, IFocusableComponent {

    /**
     * Starts as an Output whose methods do nothing, so events sent before a listener is assigned
     * are dropped.
     */
    open var output: ISkipMarkerComponent.Output = object : ISkipMarkerComponent.Output {}

    companion object {
        @JvmField
        val EMPTY: SkipMarkerComponent<BaseView> = object : SkipMarkerComponent<BaseView>(null) {
            // No-op component: assigned outputs are ignored.
            override var output: ISkipMarkerComponent.Output = object : ISkipMarkerComponent.Output {}
                set(_) {
                }

            // Also discards key event outputs, so the shared instance never holds a listener.
            override fun setKeyEventOutput(keyEventOutput: IBaseComponentKeyEventOutput?) {
            }
        }
    }

}
