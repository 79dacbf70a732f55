/*
 * Base class for forward/rewind indicator components. It wraps an optional view, receives skip
 * amounts through the Input methods, and starts with an output object that has no members.
 */
package com.alletec.doris.custom.ui.view.components.tv.controls.base

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.common.base.BaseView

abstract class ForwardRewindIndicatorComponent<T : BaseView>(view: T?) : BaseComponent<T>(view),
    IForwardRewindIndicatorComponent.Input {

    /**
     * Declared open so a subclass can replace the setter with one that ignores writes, as EMPTY
     * does.
     */
    open var output: IForwardRewindIndicatorComponent.Output = object : IForwardRewindIndicatorComponent.Output {}

    companion object {
        // No view; the output cannot be replaced
        @JvmField
        val EMPTY: ForwardRewindIndicatorComponent<BaseView> = object : ForwardRewindIndicatorComponent<BaseView>(null) {
            override var output: IForwardRewindIndicatorComponent.Output = object : IForwardRewindIndicatorComponent.Output {}
                set(_) {}
        }
    }
}
