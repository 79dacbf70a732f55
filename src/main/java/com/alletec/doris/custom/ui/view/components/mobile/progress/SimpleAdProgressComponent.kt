/*
 * Base class for ad progress components. It holds a replaceable output listener whose default
 * callbacks do nothing. Its EMPTY instance has no view and ignores any output assigned to it,
 * always returning its own no-op listener.
 */
package com.alletec.doris.custom.ui.view.components.mobile.progress

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.entity.DorisAdProgress

/**
 * Base implementation of the simple ad progress component
 */
abstract class SimpleAdProgressComponent<T : BaseView>(view: T?) :
    BaseComponent<T>(view), ISimpleAdProgressComponent.Input {

    /**
     * This property is open because EMPTY overrides it with a fixed getter and a setter that
     * discards the value.
     */
    open var output: ISimpleAdProgressComponent.Output = object : ISimpleAdProgressComponent.Output {}

    companion object {
        /**
         * Empty implementation of [SimpleAdProgressComponent]
         */
        @JvmField
        val EMPTY = object : SimpleAdProgressComponent<BaseView>(null) {

            private val emptyOutput : ISimpleAdProgressComponent.Output = object : ISimpleAdProgressComponent.Output {}

            override var output: ISimpleAdProgressComponent.Output
                get() = emptyOutput
                set(_) {}
        }
    }
}
