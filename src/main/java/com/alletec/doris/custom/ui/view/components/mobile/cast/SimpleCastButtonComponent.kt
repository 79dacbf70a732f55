/*
 * Base for cast button components, holding an output that defaults to a no-op object so callbacks
 * fired before assignment do nothing.
 */
package com.alletec.doris.custom.ui.view.components.mobile.cast

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.common.base.BaseView

abstract class SimpleCastButtonComponent<T : BaseView?>(view: T) : BaseComponent<T>(view), ISimpleCastButtonComponent.Input {

    open var output: ISimpleCastButtonComponent.Output = object : ISimpleCastButtonComponent.Output {}

    companion object {
        // No-op component without a view; assigning an output is ignored.
        @JvmField
        val EMPTY = object : SimpleCastButtonComponent<BaseView?>(null) {
            // EMPTY is one shared instance, so dropping assignments keeps one caller's output from
            // reaching others that use it.
            override var output: ISimpleCastButtonComponent.Output
                get() = super.output
                set(value) {}
        }
    }
}
