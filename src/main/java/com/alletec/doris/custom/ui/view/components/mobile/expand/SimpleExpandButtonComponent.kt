/*
 * Base for expand button components that holds a replaceable output listener. The listener starts
 * as a no-op, so a tap before any listener is assigned is ignored. EMPTY is a shared instance with
 * a null view whose output can never be changed.
 */
package com.alletec.doris.custom.ui.view.components.mobile.expand

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.common.base.BaseView

abstract class SimpleExpandButtonComponent<T: BaseView?>(view: T)
    : BaseComponent<T>(view), ISimpleExpandButtonComponent.Input {

    open var output: ISimpleExpandButtonComponent.Output = object : ISimpleExpandButtonComponent.Output {}

    companion object {

        @JvmField
        val EMPTY: SimpleExpandButtonComponent<BaseView?> = object : SimpleExpandButtonComponent<BaseView?>(null) {

            // The empty setter discards any assigned listener, so EMPTY always keeps its no-op
            // output.
            override var output: ISimpleExpandButtonComponent.Output = object : ISimpleExpandButtonComponent.Output {}
                set(value) {}
        }
    }
}
