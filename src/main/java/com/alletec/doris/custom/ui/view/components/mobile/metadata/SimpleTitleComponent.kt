/*
 * Base for title components: binds a view of type T, takes setTitle as input and holds an output
 * that can be replaced and starts as a no-op object. EMPTY is an instance with no view whose
 * output cannot be replaced.
 */
package com.alletec.doris.custom.ui.view.components.mobile.metadata

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.common.base.BaseView

abstract class SimpleTitleComponent<T : BaseView>(
        view: T?
) : BaseComponent<T>(view), ISimpleTitleComponent.Input {

    open var output: ISimpleTitleComponent.Output = object : ISimpleTitleComponent.Output {

    }

    companion object {
        @JvmField
        val EMPTY: SimpleTitleComponent<BaseView> = object : SimpleTitleComponent<BaseView>(null) {
            // Fixed no-op output; assignments are ignored
            override var output: ISimpleTitleComponent.Output = object : ISimpleTitleComponent.Output {}
                set(_) {}
        }
    }

}
