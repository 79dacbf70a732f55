/*
 * Base class for the TV bottom view component, with a settable output that does nothing by
 * default.
 */
package com.alletec.doris.custom.ui.view.components.tv.playlist

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.common.base.BaseView

abstract class TvBottomViewComponent<T : BaseView>(view: T?) : BaseComponent<T>(view), ITvBottomViewComponent.Input {

    open var output: ITvBottomViewComponent.Output = object : ITvBottomViewComponent.Output {}

    companion object {
        /**
         * A placeholder with no view whose output always reads as the same no-op object and
         * ignores assignments.
         */
        val EMPTY = object : TvBottomViewComponent<BaseView>(null) {
            private val emptyOutput = object : ITvBottomViewComponent.Output {}
            override var output: ITvBottomViewComponent.Output
                get() = emptyOutput
                set(value) = Unit
        }
    }
}
