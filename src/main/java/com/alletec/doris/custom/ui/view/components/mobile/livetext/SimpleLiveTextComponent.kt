/*
 * Base for live text components that holds a replaceable output listener, starting as a no-op.
 * EMPTY is a shared instance with a null view whose output assignments are ignored, so it keeps
 * the no-op listener.
 */
package com.alletec.doris.custom.ui.view.components.mobile.livetext

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.common.base.BaseView

abstract class SimpleLiveTextComponent<T: BaseView?>(view: T)
    : BaseComponent<T>(view), ISimpleLiveTextComponent.Input {

    open var output: ISimpleLiveTextComponent.Output = object : ISimpleLiveTextComponent.Output {}

    companion object {

        @JvmField
        val EMPTY: SimpleLiveTextComponent<BaseView?> = object : SimpleLiveTextComponent<BaseView?>(null) {

            // The empty setter drops every assigned listener.
            override var output: ISimpleLiveTextComponent.Output = object : ISimpleLiveTextComponent.Output {}
                set(value) {}
        }
    }
}
