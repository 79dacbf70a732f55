/*
 * Base for skip-ad components, holding a replaceable output callback object whose default
 * overrides nothing.
 */
package com.alletec.doris.custom.ui.view.components.mobile.ads

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.common.base.BaseView

abstract class SimpleSkipAdComponent<T : BaseView>(
    view: T?
) : BaseComponent<T>(view), ISimpleSkipAdComponent.Input {

    open var output: ISimpleSkipAdComponent.Output = object : ISimpleSkipAdComponent.Output {
    }

    companion object {
        /**
         * A view-less placeholder whose output setter ignores every assignment, so it always keeps
         * its no-op output.
         */
        val EMPTY = object : SimpleSkipAdComponent<BaseView>(null) {
            override var output: ISimpleSkipAdComponent.Output = object : ISimpleSkipAdComponent.Output {}
                set(_) {}
        }
    }
}
