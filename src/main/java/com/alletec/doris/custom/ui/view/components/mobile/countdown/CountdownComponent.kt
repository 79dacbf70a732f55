/*
 * Abstract base for countdown components that bind a view and expose an overridable `output`
 * callback, which defaults to an object that does nothing. The shared `EMPTY` instance has no view
 * and ignores every attempt to assign its output.
 */
package com.alletec.doris.custom.ui.view.components.mobile.countdown

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.common.base.BaseView

abstract class CountdownComponent<T: BaseView?>(
    view: T
) : BaseComponent<T>(view), ICountdownComponent.Input {

    open var output = object : ICountdownComponent.Output {}

    companion object {
        /**
         * Shared placeholder with a null view, for use where no countdown is available.
         */
        @JvmField
        val EMPTY: CountdownComponent<BaseView?> = object : CountdownComponent<BaseView?>(null) {
            // The setter discards assignments, so the shared placeholder never holds a caller's
            // listener.
            override var output: ICountdownComponent.Output = object : ICountdownComponent.Output {}
                set(_) {}
        }
    }
}
