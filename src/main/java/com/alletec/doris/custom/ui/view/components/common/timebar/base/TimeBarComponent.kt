/*
 * Base for time bar components that wrap an optional view, take Input calls, and send scrub and
 * tap events to a replaceable output. EMPTY is a shared instance built with a null view.
 */
package com.alletec.doris.custom.ui.view.components.common.timebar.base

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.components.common.base.IFocusableComponent

abstract class TimeBarComponent<T : BaseView>(view: T?) : BaseComponent<T>(view),
    ITimeBarComponent.Input, IFocusableComponent {

    /**
     * Starts as an Output whose methods do nothing, so events raised before assignment are
     * dropped.
     */
    open var output: ITimeBarComponent.Output = object : ITimeBarComponent.Output {}

    companion object {
        @JvmField
        val EMPTY: TimeBarComponent<BaseView> = object : TimeBarComponent<BaseView>(null) {
            // No-op component: assigned outputs are ignored.
            override var output: ITimeBarComponent.Output = object : ITimeBarComponent.Output {}
                set(_) {
                }
        }
    }
}
